// A stand-in for AwesomeValidation (com.basgeekball:awesome-validation), which the registries here
// do not serve. It keeps regex rules on TextInputLayouts; validate() checks every rule, sets the
// rule's message as the failing layout's error, clears the error of a passing layout, and returns
// true only when every rule passes.
package com.basgeekball.awesomevalidation

import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

enum class ValidationStyle {
    TEXT_INPUT_LAYOUT
}

class AwesomeValidation(private val style: ValidationStyle) {

    private class Rule(val layout: TextInputLayout, val pattern: Pattern, val message: String)

    private val rules = ArrayList<Rule>()

    /**
     * Adds a rule: the layout's text must match [regex] as a whole. Adding the same layout, regex
     * and message again keeps one rule, as callers add their rules again before each check.
     */
    fun addValidation(layout: TextInputLayout, regex: String, errMsg: String) {
        val known = rules.any {
            it.layout === layout && it.pattern.pattern() == regex && it.message == errMsg
        }
        if (!known) rules.add(Rule(layout, Pattern.compile(regex), errMsg))
    }

    fun validate(): Boolean {
        var allValid = true
        val failed = HashSet<TextInputLayout>()
        for (rule in rules) {
            val text = rule.layout.editText?.text?.toString() ?: ""
            if (!rule.pattern.matcher(text).matches()) {
                allValid = false
                // The first failing rule of a layout gives its message.
                if (failed.add(rule.layout)) rule.layout.error = rule.message
            }
        }
        for (rule in rules) {
            if (rule.layout !in failed) rule.layout.error = null
        }
        return allValid
    }
}
