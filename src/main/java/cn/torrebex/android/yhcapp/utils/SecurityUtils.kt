/*
 * Builds a device identity for the app from telephony identifiers, the Android ID, build
 * properties and a network hardware address. getDeviceInfo drives the flow. It calls getImei and
 * getImsi, and each of them tries two reflective dual-SIM lookups before the standard
 * TelephonyManager call. It joins whatever is non-empty with the Android ID, and falls back to a
 * random identifier kept in StorageModel when all of those are empty. The hashed identity, a
 * build-property string and a MAC address form the returned list.
 */
package cn.torrebex.android.yhcapp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import cn.torrebex.android.yhcapp.callback.StorageModel
import cn.torrebex.android.yhcapp.device.AppUtils
import java.math.BigInteger
import java.net.NetworkInterface
import java.security.SecureRandom
import java.util.LinkedList

object SecurityUtils {
    var mContext: Context? = null

    @SuppressLint("HardwareIds")
    fun setContext(context: Context) {
        mContext = context
    }

    /**
     * Reads identifiers for two SIM slots through hidden members found by reflection, taking the
     * slot numbers from static fields of an internal class. Index 0 and 2 hold the device IDs of
     * slots one and two, and index 1 and 3 hold their subscriber IDs. Any failure, such as a
     * missing class or method or a null result failing the String cast, drops all partial values
     * and returns null.
     */
    private fun MtkDoubleSim(manager: TelephonyManager?): Array<String>? {
        if (manager == null) {
            return null
        }

        val retArr = arrayOf("", "", "", "")
        try {
            val phoneCls = Class.forName("com.android.internal.telephony.Phone")

            // get field
            val fieldSim1 = phoneCls.getField("GEMINI_SIM_1")
            fieldSim1.isAccessible = true
            // The field is static, so null is passed as the receiver.
            val sim1 = fieldSim1[null] as Int

            val fieldSim2 = phoneCls.getField("GEMINI_SIM_2")
            fieldSim2.isAccessible = true
            val sim2 = fieldSim2[null] as Int

            // get method
            val methodGetImsi = TelephonyManager::class.java
                    .getDeclaredMethod("getSubscriberIdGemini", *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))

            // get imsi
            retArr[1] = methodGetImsi.invoke(manager, sim1) as String
            retArr[3] = methodGetImsi.invoke(manager, sim2) as String

            // get imei
            val methodGetDeviceId = TelephonyManager::class.java
                    .getDeclaredMethod("getDeviceIdGemini", *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
            retArr[0] = methodGetDeviceId.invoke(manager, sim1) as String
            retArr[2] = methodGetDeviceId.invoke(manager, sim2) as String
        } catch (e: Exception) {
            return null
        }

        return retArr
    }

    /**
     * Uses the same four-entry layout as MtkDoubleSim, but reads it through the "phone_msim"
     * system service, passing slots 0 and 1 directly. Returns null when that service is absent or
     * any reflective call throws.
     */
    private fun QualcommDoubleSim(context: Context?): Array<String>? {
        if (context == null) {
            return null
        }

        val retArr = arrayOf("", "", "", "")
        try {
            @SuppressLint("WrongConstant") val msimManager = context
                    .getSystemService("phone_msim")

            if (null != msimManager) {
                val msimTmClz = Class
                        .forName("android.telephony.MSimTelephonyManager")

                val getImeiMethod = msimTmClz.getMethod("getDeviceId",
                        *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))

                val getImsiMethod = msimTmClz.getMethod("getSubscriberId",
                        *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))

                retArr[0] = getImeiMethod.invoke(msimManager, 0) as String
                retArr[1] = getImsiMethod.invoke(msimManager, 0) as String
                retArr[2] = getImeiMethod.invoke(msimManager, 1) as String
                retArr[3] = getImsiMethod.invoke(msimManager, 1) as String
            } else {
                return null
            }
        } catch (e: Exception) {
            return null
        }
        return retArr
    }

    fun encrypt(plainText: String): String? {
        return null
    }

    fun decrypt(encryptedText: String): String? {
        return null
    }

    /**
     * Returns the stored random identifier, creating it on first use. BigInteger(64, rnd) is
     * uniform over 0 until 2^64, so the hex text has at most 16 digits and no leading zeros; for
     * example, the value 255 gives "ff". The value is saved before it is returned so later calls
     * reuse it.
     */
    fun getUuid(): String {
        var saved = StorageModel.instance.savedUuid
        if (saved.isEmpty()) {
            val rnd = SecureRandom()
            val buid = BigInteger(64, rnd).toString(16)
            StorageModel.instance.saveUuid(buid)
            saved = buid
        }
        return saved
    }

    /**
     * Returns the first non-empty device ID in a fixed order: dual-SIM service slot one, then slot
     * two, then the reflective pair in the same order, then tm.deviceId. An exception from that
     * last call, such as a missing permission, yields "". Both reflective probes run before any
     * check, even when the first one would succeed.
     */
    fun getImei(tm: TelephonyManager?, ctx: Context): String {
        val dSim = QualcommDoubleSim(ctx)
        val dSim2 = MtkDoubleSim(tm)
        var imei = ""

        // msim
        if (dSim != null) {
            if (dSim[0].isNotEmpty()) return dSim[0]
            if (dSim[2].isNotEmpty()) return dSim[2]
        }

        // mtk-sim
        if (dSim2 != null) {
            if (dSim2[0].isNotEmpty()) return dSim2[0]
            if (dSim2[2].isNotEmpty()) return dSim2[2]
        }

        if (tm != null) {
            try {
                imei = tm.deviceId
            } catch (e: java.lang.Exception) {
                imei = ""
            }
        }
        return imei
    }

    /**
     * Mirrors getImei, but uses indices 1 and 3 and falls back to tm.subscriberId.
     */
    fun getImsi(tm: TelephonyManager?, ctx: Context): String {
        val dSim = QualcommDoubleSim(ctx)
        val dSim2 = MtkDoubleSim(tm)
        var imsi = ""

        // msim
        if (dSim != null) {
            if (dSim[1].isNotEmpty()) return dSim[1]
            if (dSim[3].isNotEmpty()) return dSim[3]
        }

        // mtk-sim
        if (dSim2 != null) {
            if (dSim2[1].isNotEmpty()) return dSim2[1]
            if (dSim2[3].isNotEmpty()) return dSim2[3]
        }

        if (tm != null) {
            try {
                imsi = tm.subscriberId
            } catch (e: java.lang.Exception) {
                imsi = ""
            }
        }
        return imsi
    }

    /**
     * The list order is fixed: index 0 is the MD5 of the identity text, index 1 the build
     * description, and index 2 the MAC address or "n/a".
     */
    fun getDeviceInfo(context: Context): LinkedList<String> {
        val deviceInfos = LinkedList<String>()

        val hid = StringBuilder()
        val uuid = getUuid()
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only non-empty parts are appended, and they are joined with no separator.
        val imei = getImei(tm, context)
        if (imei.isNotEmpty()) {
            hid.append(imei);
        }
        val imsi  = getImsi(tm, context)
        if (imsi.isNotEmpty()) {
            hid.append(imsi)
        }
        val androidID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (androidID.isNotEmpty()) {
            hid.append(androidID)
        }
        // The random identifier is used only when IMEI, IMSI and Android ID are all empty. getUuid
        // still runs on every call, so the first call stores one either way.
        if (hid.isEmpty()) {
            hid.append(uuid)
        }
        deviceInfos.add(AppUtils.stringToMD5(hid.toString()))
        // The SDK level comes first in brackets, for example "[29]", and is followed directly by
        // the brand and the other build fields with no separators.
        deviceInfos.add(("[" + Build.VERSION.SDK_INT + "]"
                        + Build.BRAND
                        + Build.PRODUCT
                        + Build.DEVICE
                        + Build.BOARD
                        + Build.VERSION.RELEASE
                        + Build.ID
                        + Build.VERSION.INCREMENTAL
                        + Build.TYPE
                        + Build.TAGS
                        + Build.TIME
                        + Build.DISPLAY
                        + Build.HOST
                        + Build.MANUFACTURER
                        + Build.MODEL))
        val mac = getWifiMac(context)
        if (mac.isNotEmpty())
            deviceInfos.add(mac)
        else
            deviceInfos.add("n/a")
        return deviceInfos
    }

    /**
     * On API 23 and above, returns the hex hardware address of the first of eth0, eth1, wlan0 and
     * wlan1 that exists and reports an address. A missing interface either throws or gives null,
     * and is then skipped. If none matches, the result is "".
     */
    fun getWifiMac(ctx: Context): String {
        val mac: String
        mac = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // for android 6.0+: try each interface in turn
            try {
                val hardwareAddress = NetworkInterface.getByName("eth0").hardwareAddress
                if (hardwareAddress != null) {
                    return AppUtils.toHexString(hardwareAddress, false)
                }
            } catch (ignored: Exception) {
            }
            try {
                val hardwareAddress = NetworkInterface.getByName("eth1").hardwareAddress
                if (hardwareAddress != null) {
                    return AppUtils.toHexString(hardwareAddress, false)
                }
            } catch (ignored: Exception) {
            }
            try {
                val hardwareAddress = NetworkInterface.getByName("wlan0").hardwareAddress
                if (hardwareAddress != null) {
                    return AppUtils.toHexString(hardwareAddress, false)
                }
            } catch (ignored: Exception) {
            }
            try {
                val hardwareAddress = NetworkInterface.getByName("wlan1").hardwareAddress
                if (hardwareAddress != null) {
                    return AppUtils.toHexString(hardwareAddress, false)
                }
            } catch (ignored: Exception) {
            }
            ""
        } else {
            // below android 6.0
            val wifiManager = ctx
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Below API 23 the address comes from the current Wi-Fi connection info.
            val info = wifiManager.connectionInfo
            info.macAddress
        }

        return if (mac.isEmpty()) "" else mac
    }
}
