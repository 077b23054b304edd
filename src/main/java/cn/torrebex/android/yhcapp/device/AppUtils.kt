/*
 * Groups app-wide helpers: hex encoding and AES/CBC string encryption, APK signer extraction and
 * checking, QR bitmap generation, network and permission checks, and input validators. The APK
 * check chains getApkSign, which reads each non-META-INF entry through loadCertificates and
 * hex-encodes the first signer certificate, into a SHA-256 digest that is compared with what
 * decrypt recovers from AppUrl.signKey. Hex output goes through toHexString and the
 * Byte.toHexString extension, while decrypt reverses it with hexToBytes and charToByte. Only
 * newTimeStamp writes shared state, which lastTimeStamp then reads.
 */
package cn.torrebex.android.yhcapp.device

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Build
import cn.torrebex.android.yhcapp.model.structures.AppUrl
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.util.Hashtable
import java.util.jar.JarEntry
import java.util.jar.JarFile
import java.util.zip.ZipEntry
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Suppress("MemberVisibilityCanBePrivate", "unused")
object AppUtils {
    private val CHARS = "0123456789ABCDEF".toCharArray()
    private val CHARS_LOWER = "0123456789abcdef".toCharArray()
    /**
     * Holds the value from the most recent newTimeStamp call; it stays 0 until that is first
     * called, so lastTimeStamp returns 0 before then.
     */
    private var timeStamp: Long = 0

    fun newTimeStamp(): Long {
        timeStamp = System.currentTimeMillis()
        return timeStamp
    }

    fun lastTimeStamp(): Long = timeStamp

    /**
     * Maps a hex digit in either case to 0..15, for example 'f' to 15; any other character gets -1
     * from indexOf.
     */
    private fun charToByte(c: Char): Byte {
        return "0123456789ABCDEF".indexOf(c, ignoreCase = true).toByte()
    }

    /**
     * Encrypts sSrc with AES/CBC/PKCS5Padding under the 16-character key and the fixed IV, and
     * returns the ciphertext as uppercase hex; a null key or one not exactly 16 characters long
     * prints a message and returns null.
     */
    private fun encrypt(sSrc: String, sKey: String?): String? {
        // 判断Key是否正确
        if (sKey == null) {
            print("Key为空null")
            return null
        }
        // 判断Key是否为16位
        if (sKey.length != 16) {
            print("Key长度不是16位")
            return null
        }
        // Kotlin's toByteArray encodes as UTF-8 here, while decrypt encodes the key as ASCII; both
        // give the same 16 bytes only for an all-ASCII key.
        val raw = sKey.toByteArray()
        val skeySpec = SecretKeySpec(raw, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding") //"算法/模式/补码方式"
        val iv = IvParameterSpec("0102030405060708".toByteArray())//使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)
        // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte input yields one 16-byte block,
        // which is 32 hex characters.
        val encrypted = cipher.doFinal(sSrc.toByteArray())
        return toHexString(encrypted, false)
    }

    /**
     * Reads an entire [ZipEntry] and verifies it with the signer's public key.
     *
     * @param jarFile    The jar file containing the zip entry
     * @param je         The zip entry to read from [jarFile]
     * @param readBuffer A buffer to read the content of the entry into.
     * @return The certificates of the entry, or `null` if it could not be read
     */
    private fun loadCertificates(
            jarFile: JarFile,
            je: JarEntry?,
            readBuffer: ByteArray): Array<Certificate>? {
        try {
            val `is` = jarFile.getInputStream(je)
            while (`is`.read(readBuffer, 0, readBuffer.size) != -1) {
                // the entry must be read fully before its certificates are available
            }
            `is`.close()
            // Certificates are read only after the loop has reached end of stream; a null je gives
            // null here.
            return (if (je != null) je.certificates else null) as Array<Certificate>?
        } catch (e: IOException) {
            System.err.println("Exception reading " + je!!.name + " in "
                    + jarFile.name + ": " + e)
        }
        // Reached only after an IOException, and getApkSign then returns an empty string.
        return null
    }

    /**
     * Returns the uppercase hex of the first signer certificate's encoded bytes, but only when
     * every non-directory entry outside META-INF/ carries the same certificate set. A mismatch or
     * an unreadable entry returns an empty string, and having no certificates throws
     * CertificateException.
     */
    @Throws(CertificateException::class)
    private fun getApkSign(apk: File): String {
        var jarFile: JarFile? = null
        try {
            jarFile = JarFile(apk)
            var certs: Array<Certificate>? = null
            val entries = jarFile.entries()
            while (entries.hasMoreElements()) {
                val je = entries.nextElement()
                if (je.isDirectory) continue
                // META-INF/ entries are left out of the comparison; every other file entry is read
                // with a fresh 8 KB buffer.
                if (je.name.startsWith("META-INF/")) continue
                val localCerts = loadCertificates(jarFile, je, ByteArray(8192))
                if (localCerts == null) {
                    jarFile.close()
                    return ""
                }
                // The first readable entry sets the reference set that each later entry is
                // compared with.
                if (certs == null)
                    certs = localCerts
                else {
                    for (i in certs.indices) {
                        var found = false
                        for (aLocalCert in localCerts) {
                            if (certs[i] == aLocalCert) {
                                found = true
                                break
                            }
                        }
                        // Sets match only if each reference certificate appears in localCerts and
                        // the counts are equal; for example [A,B] against [B,A] passes, but [A]
                        // against [A,B] fails.
                        if (!found || certs.size != localCerts.size) {
                            jarFile.close()
                            return ""
                        }
                    }
                }
            }
            jarFile.close()
            return if (certs != null && certs.isNotEmpty()) {
                val pubKey = certs[0].encoded
                toHexString(pubKey, false)
            } else {
                throw CertificateException("no certificates")
            }
        } catch (e: CertificateEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            jarFile?.close()
        }

        // Reached after a CertificateEncodingException or IOException is caught and printed, so
        // callers get the same exception as for an APK with no certificates.
        throw CertificateException("no certificates")
    }

    /**
     * Reverses encrypt: the hex string is turned back into bytes and decrypted with the same fixed
     * IV. A bad key, malformed hex, wrong padding or any other exception returns null rather than
     * throwing.
     */
    private fun decrypt(sSrc: String, sKey: String?): String? {
        try {
            // 判断Key是否正确
            if (sKey == null) {
                print("Key为空null")
                return null
            }
            // 判断Key是否为16位
            if (sKey.length != 16) {
                print("Key长度不是16位")
                return null
            }
            val raw = sKey.toByteArray(charset("ASCII"))
            val skeySpec = SecretKeySpec(raw, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val iv = IvParameterSpec("0102030405060708".toByteArray())
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            val encrypted1 = hexToBytes(sSrc)
            try {
                val original = cipher.doFinal(encrypted1)
                return String(original)
            } catch (e: Exception) {
            }

        } catch (e: Exception) {
        }

        return null
    }

    /**
     * Packs each pair of hex digits into one byte; for example "1F" gives 1 shl 4 or 15 = 31. A
     * trailing odd character is dropped because len rounds down, and null or empty input returns
     * null.
     */
    private fun hexToBytes(hex: String?): ByteArray? {
        if (hex == null || hex == "")
            return null
        val hex2 = hex.uppercase()
        val len = hex2.length / 2
        val chars = hex2.toCharArray()
        val bytes = ByteArray(len)
        for (i in 0 until len) {
            val pos = i * 2
            bytes[i] = (charToByte(chars[pos]).toInt() shl 4 or charToByte(chars[pos + 1]).toInt()).toByte()
        }
        return bytes
    }

    /**
     * Scales dp by screen density and adds 0.5 so that truncating to Int rounds to nearest; for
     * example 100 dp at density 2.0 gives 200.5, which toInt makes 200.
     */
    fun dip2px(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * Builds a QR bitmap for link whose side is qrSize converted from dp to pixels; each matrix
     * cell becomes one pixel, opaque black when set and opaque white otherwise.
     */
    fun generateQrCode(context: Context, link: String, qrSize: Int): Bitmap {
        // 生成二维码
        val hints = Hashtable<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8" // 字符转码格式设置
        // With margin 0 the encoder adds no blank border around the code.
        hints[EncodeHintType.MARGIN] = 0 // 边框距设置
        // 生成二维码矩阵信息
        val bitMatrix = MultiFormatWriter().encode(link, BarcodeFormat.QR_CODE, dip2px(context, qrSize.toFloat()).toInt(), dip2px(context, qrSize.toFloat()).toInt(), hints)
        val width = bitMatrix.width // 矩阵宽度
        val height = bitMatrix.height // 矩阵高度
        val pixelCount = width * height
        // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
        val pixels = IntArray(pixelCount)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000.toInt() // 记录黑块信息
                } else {
                    pixels[y * width + x] = 0xFFFFFFFF.toInt() // 记录白块信息
                }
            }
        }

        // 生成二维码图片
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals width because pixels is laid out row by row at y * width + x.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * 字节转16进制字符串
     */
    internal fun Byte.toHexString(isLower: Boolean): String {
        val lowDigit =
                (if (isLower) CHARS_LOWER[this.toInt() and 0x0F] else CHARS[this.toInt() and 0x0F])
        val highDigit =
                (if (isLower) CHARS_LOWER[this.toInt().shr(4) and 0x0F] else CHARS[this.toInt().shr(4) and 0x0F])
        return (highDigit.toString() + lowDigit.toString())
    }

    /**
     * 摘要信息计算，将字符串利用 MD5 进行摘要，将摘要信息转化成字符串
     */
    fun stringToMD5(string: String): String {
        try {
            // 摘要计算，获得128位长整数
            val bytes = MessageDigest
                .getInstance("MD5")
                .digest(string.toByteArray())
            // 摘要信息转16进制字符串
            return toHexString(bytes, true)
        } catch (e: NoSuchAlgorithmException) {
        } catch (e: UnsupportedEncodingException) {
        }
        return ""
    }

    /**
     * 字节数组转16进制字符串
     */
    internal fun toHexString(bytes: ByteArray, isLower: Boolean): String {
        val sb = StringBuilder()
        for (b in bytes) {
            sb.append(b.toHexString(isLower))
        }
        return sb.toString()
    }

    /**
     * Returns a pair: first is whether the active network reports itself available, second is
     * whether one ping to the host in the command exited with status 0. The ping runs only when
     * the first is true and blocks the calling thread until the process exits; any exception
     * counts as false.
     */
    fun checkNetwork(context: Context): Pair<Boolean, Boolean> {
        val manager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var hasNetwork = false
        //检查网络状态
        if (null != manager.activeNetworkInfo) {
            // 网络正常连接
            hasNetwork = manager.activeNetworkInfo!!.isAvailable
        }

        var ping = false
        if (hasNetwork) {
            ping = try {
                val runtime = Runtime.getRuntime()
                val ipProcess = runtime.exec("/system/bin/ping -c 1 www.baidu.com")
                try {
                    ipProcess.waitFor() == 0
                } finally {
                    // Destroying the process in finally ends it even when waitFor is interrupted.
                    ipProcess.destroy()
                }
            } catch (e: Exception) {
                false
            }

        }
        return hasNetwork to ping
    }

    /**
     * Asks only for permissions not yet granted. When some are missing, callback is not invoked
     * here, and the outcome arrives through the activity's permission-result handling with
     * requestCode. When all are granted, or below API 23, callback gets an array of zeros, the
     * value of PERMISSION_GRANTED, one per permission.
     */
    fun requestPermissions(activity: Activity,
                           permissions: Array<String>,
                           requestCode: Int,
                           callback: PermissionsCallback) {
        //高于 Android M 版本 (API Level 23)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val noPermissionId = ArrayList<String>()
            for (p in permissions) {
                //检查权限
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED)
                    noPermissionId.add(p)
            }

            if (noPermissionId.size != 0)
                activity.requestPermissions(noPermissionId.toTypedArray(), requestCode)
            else
                callback.callback(IntArray(permissions.size))
        } else {
            val results = IntArray(permissions.size)
            callback.callback(results)
        }
    }

    /**
     * Hashes the hex signer string from getApkSign with SHA-256, encodes it as uppercase hex and
     * compares it with the value decrypt recovers from AppUrl.signKey; a null from decrypt or any
     * exception, including getApkSign's CertificateException, yields false.
     */
    fun checkApkSecurity(apk: File): Boolean {
        return try {
            val md5 = MessageDigest.getInstance("SHA-256")
            val apkSign = AppUtils.getApkSign(apk)
            md5.update(apkSign.toByteArray())
            val apkHash = AppUtils.toHexString(md5.digest(), false)
            val originalHash = AppUtils.decrypt(AppUrl.signKey, "AES_KEY_16_CHARS")
            apkHash == originalHash
        } catch (e: Exception) {
            false
        }

    }

    /**
     * Encodes the bitmap as PNG and then recycles it in finally, so the caller must not use bitmap
     * afterwards, even when compression throws.
     */
    fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val bos = ByteArrayOutputStream()
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            return bos.toByteArray()
        } finally {
            bitmap.recycle()
            bos.close()
        }
    }

    /**
     * Regex.matches needs the whole string to match, so these accept only exact forms: exactly 11
     * digits for a phone number, and 6 to 18 ASCII letters or digits for a password.
     */
    fun checkPhoneNumber(phone: String): Boolean = Regex("[0-9]{11}").matches(phone)
    fun checkPassword(password: String): Boolean =
            Regex("[a-zA-Z0-9]{6,18}").matches(password)

    fun checkVerifyCode(verifyCode: String): Boolean = Regex("[0-9]{6}")
        .matches(verifyCode)

    /**
     * Accepts 17 digits followed by a digit or uppercase X; a lowercase x fails.
     */
    fun checkIdCard(id: String): Boolean = Regex("[0-9]{17}[0-9X]").matches(id)
    /**
     * Rejects a name holding any ASCII letter or digit; every other character, including spaces
     * and punctuation, is allowed, and an empty name returns true.
     */
    fun checkName(name: String): Boolean {
        for (char in name) {
            if (Regex("[a-zA-Z0-9]").matches(char.toString()))
                return false
        }
        return true
    }

    /**
     * Replaces each listed dot or comma character with the middle dot · and then trims surrounding
     * whitespace; for example "a.b " becomes "a·b".
     */
    fun formatName(name: String): String {
        val dot = "。、.·．•,，"
        val newName = StringBuilder()
        for (char in name) {
            if (dot.contains(char, true))
                newName.append("·")
            else
                newName.append(char)
        }
        return newName.toString().trim()
    }

    /**
     * Receives one result code per permission from requestPermissions when no system prompt is
     * needed.
     */
    interface PermissionsCallback {
        fun callback(result: IntArray)
    }
}
