package pl.norririo.treespot.timeMachine.navigation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.stubs.qrScanner.QrScanner
import pl.norririo.treespot.commonQr.treespot.TreespotDefaultQrListener
import pl.norririo.treespot.guideCommon.code.TreespotCode
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.destination.navigationDestination
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.drawer.DrawerView
import pl.norririo.treespot.timeMachine.R
import pl.norririo.treespot.timeMachine.navigation.appNav.InsideActivityAppNav

/**
 * The main screen: the home screen, with the app's navigation graph over it and the side menu.
 * The graph starts on an empty destination, so home shows until a screen is opened, and again
 * when no screen is left over it. A destination put in the intent extras is opened at start,
 * with the extras as its arguments.
 */
class AppActivity : AppCompatActivity(), AppNavigationProvider, DrawerMenuView {

    private val navHost by lazy { supportFragmentManager.findFragmentById(R.id.app_nav_host)!! }

    val navController: NavController by lazy { navHost.findNavController() }

    override val appNavigation: AppNavigation by lazy { InsideActivityAppNav(navController, this, qrClick = ::scanQr) }

    /**
     * The camera reads a code, which leads where it names; without the camera the user is told so.
     */
    private fun scanQr() {
        val listener = TreespotDefaultQrListener(this, appNavigation)
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return listener.noCameraPermission()
        QrScanner.scan { text -> TreespotCode.parse(text).sendTo(listener) }
    }

    private lateinit var drawerLayout: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(if (ApplicationPreferences().highContrastEnabled) R.style.HighContrastTheme else R.style.ApplicationTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)
        drawerLayout = findViewById(R.id.app_drawer_layout)
        DrawerView(appNavigation, this).initClicks(drawerView = findViewById(R.id.layout_drawer))

        val home = findViewById<View>(R.id.home_container)
        val screens = navHost.childFragmentManager
        screens.addOnBackStackChangedListener { home.setVisibilityBoolean(screens.backStackEntryCount == 0) }
        navController.addOnDestinationChangedListener { _, _, _ -> closeMenu() }

        if (savedInstanceState == null) {
            val extras = intent.extras ?: return
            extras.navigationDestination?.let { navController.navigate(it, extras) }
        }
    }

    override fun openMenu() = drawerLayout.openDrawer(GravityCompat.START)

    override fun closeMenu() = drawerLayout.closeDrawer(GravityCompat.START)
}
