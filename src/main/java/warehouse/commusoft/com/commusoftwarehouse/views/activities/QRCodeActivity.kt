/*
 * Shows a QR code for the text passed in the launching intent's "qrcode" extra, under a toolbar
 * with a white back arrow. onCreate sets up the action bar, encodes the string into a bitmap and
 * puts it in the image view. onOptionsItemSelected handles the back arrow by setting result code 1
 * and finishing.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView

import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.zxing.WriterException

import warehouse.commusoft.com.commusoftwarehouse.R

class QRCodeActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_))
        if (supportActionBar != null) {
            // Add back button
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // The stock back-arrow drawable is tinted white with SRC_IN so only its opaque pixels
            // take the colour; if it cannot be loaded, null is still passed on as the indicator.
            val upArrow = getDrawable(R.drawable.abc_ic_ab_back_material)
            if (upArrow != null) {
                upArrow.setColorFilter(
                    getColor(R.color.white),
                    PorterDuff.Mode.SRC_IN
                )
            }
            supportActionBar?.setHomeAsUpIndicator(upArrow)
        }

        if(intent!=null){
            val qrContent = intent.getStringExtra("qrcode")
            // 400 is passed as the encoder's dimension for the generated bitmap, with TEXT as the
            // content type.
            val qrgEncoder = QRGEncoder(qrContent, null, QRGContents.Type.TEXT, 400)
            try {
                // Getting QR-Code as Bitmap
                val bitmap: Bitmap? = qrgEncoder.encodeAsBitmap()
                // Setting Bitmap to ImageView
                findViewById<ImageView>(R.id.QRimageview).setImageBitmap(bitmap)
            } catch (e: WriterException) {
                // Leave the image empty if the text cannot be encoded
            }
        }

    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // app icon in action bar clicked
                setResult(1)
                finish()
                return true
            }
        }

        // Any other menu item is also reported as handled, so no selection falls through to the
        // default handling.
        return true
    }
}
