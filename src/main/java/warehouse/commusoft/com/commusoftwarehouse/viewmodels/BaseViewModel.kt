/*
 * Base view model that holds the attached view and a composite of Rx subscriptions. attach sets
 * the view and a fresh composite, and dettach or onCleared disposes the composite.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import io.reactivex.disposables.CompositeDisposable

import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView

open class BaseViewModel<T : IView>(application: Application) : AndroidViewModel(application) {
    var iView: IView? = null
    var compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    fun attach(Iview: T) {
        this.iView = Iview
        compositeDisposable = CompositeDisposable()
    }

    /**
     * Disposing cancels every request added since attach. A later attach supplies a new composite,
     * because a disposed composite would dispose anything added to it straight away.
     */
    fun dettach() {
        compositeDisposable.dispose()
        this.iView = null
    }
}
