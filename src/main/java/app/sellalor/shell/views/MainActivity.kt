/*
 * Connects to an Android device attached over USB and runs an ADB session with it, while also
 * setting up ad consent, the splash screen and navigation. Candidate devices come from the
 * launching intent, from onNewIntent, from a forwarded attach broadcast or from the
 * attached-device list. ensureUsbPermission asks for access when needed, and the permission
 * broadcast leads to connectDevice. setAdbInterface then claims the ADB interface on an IO
 * coroutine, opens an AdbConnection with the RSA key pair made in onCreate, and starts
 * initCommand's reader. Progress codes go through handler into connectionStatus, stream output
 * goes to LogsViewModel, and adbConnection and usbDevice are shared between the main thread and IO
 * coroutines.
 */
package app.sellalor.shell.views

import adb.AdbConnection
import adb.AdbCrypto
import adb.AdbStream
import adb.UsbChannel
import ads.GoogleMobileAdsConsentManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import app.sellalor.shell.R
import app.sellalor.shell.databinding.ActivityMainBinding
import com.google.android.gms.ads.MobileAds
import encoding.Base64Encoder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.KeyPairGenerator
import java.util.concurrent.atomic.AtomicBoolean
import settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.history.LogsViewModel

public class MainActivity : AppCompatActivity() {

    /**
     * Built from the nav graph in onCreate and reused by onSupportNavigateUp, whose !! relies on
     * onCreate having run.
     */
    private var appBarConfiguration: AppBarConfiguration? = null
    private var binding: ActivityMainBinding? = null
    private var handler: Handler? = null
    private var usbManager: UsbManager? = null
    /**
     * Holds the RSA key pair for the ADB handshake; it stays null only if both loading and
     * generation fail, and then the adbCrypto!! in setAdbInterface throws inside its try, so the
     * device is released.
     */
    private var adbCrypto: AdbCrypto? = null
    /**
     * Non-null only between a successful connect in setAdbInterface and the next
     * closeAdbConnection or onDestroy.
     */
    private var adbConnection: AdbConnection? = null
    /**
     * Set only after a connection succeeds, so the detach handler ends the session only for the
     * device actually in use.
     */
    private var usbDevice: UsbDevice? = null
    @JvmField
    var adbCommand: AdbStream? = null
    private var counter: Int = 0
    private var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager? = null

    /**
     * Holds the latest stage code posted by handler; postValue may be called from any thread, and
     * if several values arrive before the main thread runs, observers see only the newest.
     */
    val connectionStatus = MutableLiveData<Int>()

    private val viewModel: LogsViewModel by viewModels<LogsViewModel>()

    /**
     * Per-activity guard, so MobileAds.initialize runs at most once even though both the consent
     * callback and the direct check in onCreate can reach it.
     */
    private val adsInitialized: AtomicBoolean = AtomicBoolean(false)

    /**
     * Registered in onCreate and unregistered in onDestroy, so it reacts only while this activity
     * exists; the device is read from the "device" extra, the key UsbManager uses for
     * EXTRA_DEVICE.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<UsbDevice>("device")
            when (intent.action) {
                "android.hardware.usb.action.USB_DEVICE_DETACHED" ->
                    if (device != null && device == usbDevice) {
                        closeAdbConnection()
                    }
                // A device whose permission was denied cannot be opened.
                "app.sellalor.shell.USB_PERMISSION" ->
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) connectDevice(device)
                "app.sellalor.shell.USB_ATTACHED_FORWARD" -> ensureUsbPermission(device, "USB_ATTACHED_FORWARD")
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate, and the night mode is set here as
        // well, so the theme is in place before any view is created.
        val splashScreen = installSplashScreen()
        val settings = Settings.get(this)
        AppCompatDelegate.setDefaultNightMode(
            if (settings.prefs.getBoolean(settings.keyDarkTheme, false)) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        )
        super.onCreate(savedInstanceState)

        // Lazily create the shared consent manager instance
        var manager = GoogleMobileAdsConsentManager.instance
        // Double-checked locking on the consent manager's companion: the second read inside the
        // lock keeps two activities from each creating an instance.
        if (manager == null) {
            synchronized(GoogleMobileAdsConsentManager) {
                manager = GoogleMobileAdsConsentManager.instance
                if (manager == null) {
                    manager = GoogleMobileAdsConsentManager(applicationContext)
                    GoogleMobileAdsConsentManager.instance = manager
                }
            }
        }
        val cm = manager!!
        googleMobileAdsConsentManager = cm

        // The callback passed to gatherConsent initializes MobileAds if ads may be requested once
        // consent handling has finished.
        cm.gatherConsent(this) {
            if (cm.consentInformation.canRequestAds() && !adsInitialized.getAndSet(true)) {
                MobileAds.initialize(this@MainActivity)
            }
        }

        val consent = googleMobileAdsConsentManager ?: error("googleMobileAdsConsentManager")
        // Covers the case where canRequestAds is already true before the callback runs;
        // getAndSet(true) returns the old flag, so whichever path comes first initializes and the
        // other one skips.
        if (consent.consentInformation.canRequestAds() && !adsInitialized.getAndSet(true)) {
            MobileAds.initialize(this)
        }
        // Keep the splash screen until the delayed callback clears the flag
        splashScreen.setKeepOnScreenCondition { keepSplashOnScreen }
        Handler(Looper.getMainLooper()).postDelayed(
            { keepSplashOnScreen = false },
            4000L
        )
        // Inflate using the app module's generated ActivityMainBinding
        ActivityMainBinding.inflate(getLayoutInflater()).also {
            binding = it
            setContentView(it.getRoot())
        }
        val activityMainBinding = binding ?: error("binding")
        setSupportActionBar(activityMainBinding.toolbar)
        // The nav host lives in the inflated layout, so this lookup must come after
        // setContentView.
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        appBarConfiguration = AppBarConfiguration(navController.graph)

        setupActionBarWithNavController(navController, appBarConfiguration!!)

        val systemService: Any? = getSystemService(Context.USB_SERVICE)
        usbManager = systemService as UsbManager
        // This handler logs the stage code and publishes it as the connection status.
        handler = object : Handler(Looper.getMainLooper()) {
            // 1: checking devices, 2: requesting permission, 3: connecting, 4: connected
            override fun handleMessage(msg: Message) {
                getLogger().log(
                    message = ("handleMessage: " + msg.what)
                )
                connectionStatus.postValue(msg.what)
            }
        }
        val base64 = Base64Encoder()
        try {
            // Reuses the key pair saved on an earlier run; if loading throws or yields null, a new
            // pair is made below.
            adbCrypto = AdbCrypto.loadAdbKeyPair(
                base64,
                File(getFilesDir(), "adb_otg_private_key"),
                File(getFilesDir(), "adb_otg_public_key")
            )
        } catch (e: Exception) {
            Log.e("LOG_SELLALOR", "initAdbCrypto:", e)
        }
        // The new 2048-bit pair is stored in adbCrypto before the files are written, so a failed
        // write still leaves a usable pair for this run, but the next start makes another one.
        if (adbCrypto == null) {
            try {
                val tmpAdbCrypto = AdbCrypto()
                val keygen = KeyPairGenerator.getInstance("RSA")
                keygen.initialize(2048)
                tmpAdbCrypto.keyPair = keygen.genKeyPair()
                tmpAdbCrypto.base64 = base64
                adbCrypto = tmpAdbCrypto
                val privateKey = FileOutputStream(File(getFilesDir(), "adb_otg_private_key"))
                val publicKey = FileOutputStream(File(getFilesDir(), "adb_otg_public_key"))
                // encoded gives PKCS#8 bytes for the private key and X.509 bytes for the public
                // key.
                privateKey.write(tmpAdbCrypto.keyPair.private.encoded)
                publicKey.write(tmpAdbCrypto.keyPair.public.encoded)
                privateKey.close()
                publicKey.close()
            } catch (e: Exception) {
                Log.e("LOG_SELLALOR", "initAdbCrypto: fail to generate and save key-pair", e)
            }
        }
        // Registered before the device checks below, so the answer to a permission request made
        // during this onCreate reaches usbReceiver.
        val filter = IntentFilter()
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED")
        filter.addAction("app.sellalor.shell.USB_PERMISSION")
        filter.addAction("app.sellalor.shell.USB_ATTACHED_FORWARD")
        ContextCompat.registerReceiver(this, usbReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // A "device" extra connects that device directly with no permission check; otherwise every
        // attached device is checked. For example, two attached devices post stage 1 twice and may
        // each reach connectDevice, and the last to connect replaces the first in setAdbInterface.
        val usbDeviceExtra = intent.getParcelableExtra<UsbDevice>("device")
        if (usbDeviceExtra != null) {
            getLogger().log("checkConnectedUSB: From Intent")
            connectDevice(usbDeviceExtra)
        } else {
            for (deviceName in usbManager!!.deviceList.keys) {
                handler!!.sendEmptyMessage(1)
                ensureUsbPermission(usbManager!!.deviceList[deviceName], caller = "checkConnectedUSB")
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    // The menu items carry the destinations' ids, so the navigation controller opens them.
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        item.onNavDestinationSelected(findNavController(R.id.nav_host_fragment_content_main)) ||
            super.onOptionsItemSelected(item)

    /**
     * Goes back to the previous destination unless the current one is top-level in
     * appBarConfiguration; otherwise the default handling applies.
     */
    override fun onSupportNavigateUp(): Boolean =
        findNavController(R.id.nav_host_fragment_content_main).navigateUp(appBarConfiguration!!) ||
            super.onSupportNavigateUp()

    /**
     * Closes the session directly instead of through closeAdbConnection, so usbDevice is not
     * reset; only an IOException from close is caught here.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        Log.d("LOG_SELLALOR", "onDestroy MainActivity")
        unregisterReceiver(usbReceiver)
        try {
            adbConnection?.let { connection ->
                connection.close()
                adbConnection = null
            }
        } catch (exc: IOException) {
            Log.e("LOG_SELLALOR", "onDestroyView: ", exc)
        }
    }

    /**
     * Connects on an IO coroutine because claiming the interface and the ADB handshake block, and
     * sends stage 3 first; a null device or an empty attached-device list does nothing.
     */
    private fun connectDevice(usbDevice: UsbDevice?) {
        if (usbDevice != null) {
            val manager = usbManager!!
            val deviceList = manager.getDeviceList()
            if (deviceList.isEmpty()) {
                return
            }
            handler!!.sendEmptyMessage(3)
            lifecycleScope.launch(Dispatchers.IO) {
                setAdbInterface(usbDevice, findAdbInterface(usbDevice))
            }
        }
    }

    /**
     * With access already granted, it connects at once. Otherwise it asks only for devices that
     * expose an ADB interface, and the answer arrives later as the USB_PERMISSION broadcast
     * handled by usbReceiver; caller only labels the log lines.
     */
    private fun ensureUsbPermission(usbDevice: UsbDevice?, caller: String) {
        if (usbDevice != null) {
            val manager = usbManager!!
            if (manager.hasPermission(usbDevice)) {
                getLogger().log(
                    message = (caller + ": usbDevice hasPermission")
                )
                connectDevice(usbDevice)
            } else {
                getLogger().log(
                    message = (caller + ": requestPermission usbDevice")
                )
                if (findAdbInterface(usbDevice) == null) {
                    getLogger().log(
                        message = (caller + ": remote usb debugging not enabled")
                    )
                    return
                }
                handler!!.sendEmptyMessage(2)

                val permissionIntent: PendingIntent? = PendingIntent.getBroadcast(
                    applicationContext, defaultFlags, Intent("app.sellalor.shell.USB_PERMISSION").setPackage(packageName),
                    // Mutable, so the system can add the device and the answer to the broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else defaultFlags,
                )
                usbManager!!.requestPermission(usbDevice, permissionIntent)
            }
        }
    }

    /**
     * Called from the detach broadcast on the main thread and from setAdbInterface before every
     * new connection; exceptions from close are logged, not rethrown, so the caller carries on.
     */
    fun closeAdbConnection() {
        try {
            if (adbConnection != null) {
                getLogger().log(
                    message = "closeADBConnection: adbConnection is not null, closing.."
                )
                adbConnection?.let { connection ->
                    connection.close()
                }
                adbConnection = null
                usbDevice = null
            }
        } catch (e: Exception) {
            getLogger().log(
                message = ("closeExistingADBConnection: exception: " + e.message)
            )
            Log.e("LOG_SELLALOR", "closeExistingADBConnection: ", e)
        }
    }

    /**
     * Scans interfaces in index order and returns the first that matches the ADB class triple;
     * null stops both the permission request and the connection.
     */
    fun findAdbInterface(device: UsbDevice): UsbInterface? {
        for (i in 0 until device.getInterfaceCount()) {
            val intf = device.getInterface(i)
            // ADB interface: vendor-specific class 255, subclass 66, protocol 1
            if (intf.interfaceClass == UsbConstants.USB_CLASS_VENDOR_SPEC && intf.interfaceSubclass == 66 && intf.interfaceProtocol == 1) {
                getLogger().log(
                    message = "findAdbInterface: found"
                )
                return intf
            }
        }
        getLogger().log(
            message = "findAdbInterface: not found"
        )
        return null
    }

    fun setAdbInterface(device: UsbDevice?, usbInterface: UsbInterface?) {
        // Locking on the activity serializes overlapping connects from several IO coroutines, and
        // each one first closes any existing session, so only one device is in use at a time.
        synchronized(this) {
            closeAdbConnection()
            // Returning after the close means a device without an ADB interface still ends any
            // previous session.
            if (device == null || usbInterface == null) return
            val connection = usbManager!!.openDevice(device)
            if (connection != null) {
                try {
                    // With force false, a kernel driver already bound to the interface is not
                    // detached, and the call returns false if the claim fails.
                    if (connection.claimInterface(usbInterface, false)) {
                        val streams = UsbChannel(connection, usbInterface)
                        adbConnection = AdbConnection.create(
                            streams,
                            adbCrypto!!
                        ).also { it.connect() }
                        getLogger().log("setAdbInterface: adbConnection connected")
                        usbDevice = device
                        // initCommand needs adbConnection to be set, so it runs after the
                        // assignment; stage 4 is sent only after the stream has opened or its
                        // failure has been logged.
                        initCommand()
                        handler!!.sendEmptyMessage(4)
                        return
                    }
                    getLogger().log("setAdbInterface: unable to claim Interface")
                    connection.close()
                } catch (e: Exception) {
                    getLogger().log(
                        message = ("setAdbInterface: exception: " + e.message)
                    )
                    Log.e("LOG_SELLALOR", "setAdbInterface: ", e)
                    // The claim may have held: the interface and the device handle are let go.
                    connection.releaseInterface(usbInterface)
                    connection.close()
                }
            }
            // Reached after a failed open, a failed claim or an exception, so no device is
            // recorded without a live session.
            usbDevice = null
        }
    }

    fun getLogger(): LogsViewModel {
        return viewModel
    }

    /**
     * Clears outputFile unless debug logging is on, then opens a stream on the live connection
     * into adbCommand. If open throws, adbCommand keeps its previous value and no reader starts;
     * if adbConnection is null, adbCommand becomes null and the reader exits at once.
     */
    fun initCommand() {
        if (!getLogger().debugEnabled) {
            getLogger().outputFile.writeText("")
        }
        try {
            adbCommand = adbConnection?.open()
        } catch (e: Exception) {
            Log.e("LOG_SELLALOR", "initCommand: open:adbConnection ", e)
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // The stream is captured once, so a later reassignment of adbCommand does not switch
            // this reader to another stream.
            val stream = adbCommand ?: return@launch
            try {
                while (!stream.isClosed) {
                    // String(ByteArray) decodes with the platform default charset, which is UTF-8
                    // on Android; the loop ends when the stream closes or a read throws.
                    getLogger().appendLog(String(stream.read()))
                }
            } catch (e: Exception) {
                Log.e("LOG_SELLALOR", "initCommand: read ", e)
            }
        }
    }

    /**
     * Runs when the already-running activity gets another launch intent; a missing extra gives
     * null, and nothing happens.
     */
    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getLogger().log(
            message = "From onNewIntent"
        )
        connectDevice(
            usbDevice = intent?.getParcelableExtra("device")
        )
    }

    private companion object {
        /**
         * Returns 0, which serves both as the request code of the permission PendingIntent and as
         * its flags below Android 12.
         */
        private val defaultFlags: Int
            get() = 0

        /**
         * Shared by every instance of the activity; once the first delayed callback clears it,
         * later instances in the same process no longer hold the splash.
         */
        private var keepSplashOnScreen = true
    }
}

/**
 * Routes this file's log(message = ...) calls to logDebug; as a private top-level function it is
 * visible only in this file.
 */
private fun LogsViewModel.log(message: String) = logDebug(message)
