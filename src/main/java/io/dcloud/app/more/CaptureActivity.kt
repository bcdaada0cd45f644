package io.dcloud.app.more

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R

/**
 * 扫一扫: reads the watch's IMEI for AddEquActivity, from a QR code picture (decoded with ZXing) or
 * typed in by hand, and returns it with RESULT_OK under "qr_scan_result".
 */
class CaptureActivity : BaseActivity() {
    private val REQUEST_ALBUM = 1001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        findViewById<View>(R.id.ly_master).visibility = View.VISIBLE
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.name).text = "扫一扫"
        findViewById<View>(R.id.tv_album).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, REQUEST_ALBUM)
        }
        findViewById<View>(R.id.tv_con).setOnClickListener {
            handleDecode(findViewById<EditText>(R.id.ed_code).text.toString().trim())
        }
    }

    /**
     * Hands a read code back to the caller and closes; an empty code only shows a tip.
     */
    fun handleDecode(result: String) {
        if (result.isEmpty()) {
            toast("请输入或扫描设备IMEI号")
            return
        }
        val data = Intent()
        data.putExtra("qr_scan_result", result)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * The text of the QR code in the picture, or null when none is found.
     */
    fun decode(bitmap: Bitmap): String? {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))).text
        } catch (e: Exception) {
            null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK && data?.data != null) {
            val bitmap = contentResolver.openInputStream(data.data!!)?.use { BitmapFactory.decodeStream(it) }
            val text = if (bitmap != null) decode(bitmap) else null
            if (text != null) {
                handleDecode(text)
            } else {
                toast("未识别到二维码")
            }
        }
    }
}
