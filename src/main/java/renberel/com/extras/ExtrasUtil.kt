/*
 * Keeps one interstitial ad and one pending action in process-wide state. initManager builds the
 * ad, wires its close listener and starts the first load. showInterstitial then either hands the
 * action to that listener or runs it straight away.
 */
package renberel.com.extras

import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

// The interstitial-ad gate: an action runs once the loaded ad is closed, or at once where none is loaded
object ExtrasUtil {

    private lateinit var interstitialAd: InterstitialAd
    private var pendingAction: () -> Unit = {}

    /**
     * Must run before showInterstitial. interstitialAd is lateinit, so reading isLoaded earlier
     * throws UninitializedPropertyAccessException.
     */
    fun initManager(context: Context, adUnitId: String) {
        interstitialAd = InterstitialAd(context)
        interstitialAd.adUnitId = adUnitId
        interstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                pendingAction()
                // Reloading after each close is what lets a later showInterstitial find an ad
                // ready again.
                interstitialAd.loadAd(AdRequest.Builder().build())
            }
        }
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    fun showInterstitial(action: () -> Unit) {
        if (interstitialAd.isLoaded) {
            pendingAction = action
            interstitialAd.show()
        } else {
            action()
        }
    }
}
