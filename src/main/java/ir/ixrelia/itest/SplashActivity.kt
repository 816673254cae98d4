/*
 * Holds the splash screen while a VPN is active, and otherwise opens MainActivity after three
 * seconds. onCreate registers a VPN-only network callback and checks the current networks. If a
 * VPN is up, it shows a bottom sheet that cannot be dismissed and whose button opens the system
 * VPN settings; otherwise it schedules the launch. The callback and onResume dismiss the sheet and
 * schedule the launch once the VPN is gone. onDestroy unregisters the callback and drops any
 * pending launch.
 */
package ir.ixrelia.itest

import android.annotation.SuppressLint
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: BottomSheetDialog? = null
    /**
     * Set by scheduleLaunch and never cleared. It makes launchMain act and blocks any second
     * schedule.
     */
    private var launching = false

    private lateinit var connectivityManager: ConnectivityManager

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.TextStyleTwo)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .build()

        // Registering before the hasVpn check means that VPN changes happening after the check
        // still reach the callback.
        connectivityManager.registerNetworkCallback(request, vpnCallback)

        if (hasVpn()) {
            showVpnDialog()
        } else {
            scheduleLaunch()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        connectivityManager.unregisterNetworkCallback(vpnCallback)
        // Removing the posted launch stops a destroyed activity from starting MainActivity three
        // seconds later.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // This handles the return from VPN settings, and it acts only while the sheet is showing.
        if (!hasVpn() && dialog?.isShowing == true) {
            dialog?.dismiss()
            scheduleLaunch()
        }
    }



    private val vpnCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onCapabilitiesChanged(
            network: Network,
            caps: NetworkCapabilities
        ) {
            if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                if (!launching) {
                    //  لحظه قطع VPN
                    runOnUiThread {
                        dialog?.dismiss()
                        scheduleLaunch()
                    }
                }
            }
        }

        override fun onLost(network: Network) {
            //  fallback مطمئن
            if (!launching) {
                runOnUiThread {
                    dialog?.dismiss()
                    scheduleLaunch()
                }
            }
        }
    }
    private fun hasVpn(): Boolean {
        for (network in connectivityManager.allNetworks) {
            val caps = connectivityManager.getNetworkCapabilities(network)
            if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                return true
            }
        }
        return false
    }

    private fun launchMain() {
        if (!launching) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun showVpnDialog() {
        val sheet = BottomSheetDialog(this)
        dialog = sheet

        val view = LayoutInflater.from(this)
            .inflate(R.layout.fragment_vpn_pass, null)

        sheet.setContentView(view)
        sheet.setCancelable(false)

        view.findViewById<Button>(R.id.nexButton0)
            .setOnClickListener {
                startActivity(Intent("android.settings.VPN_SETTINGS"))
            }

        sheet.show()
    }

    private fun scheduleLaunch() {
        // This guard means the several triggers (onCreate, onResume and both callbacks) post at
        // most one delayed launch.
        if (launching) return
        launching = true

        handler.postDelayed({
            launchMain()
        }, 3000)
    }
}
