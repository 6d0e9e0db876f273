/*
 * On a tap, passes a DetailDownloadClosure to ExtrasUtil.showInterstitial when Detail reports
 * permission granted; otherwise asks Detail to request permission.
 */
package renberel.com.sounds

import android.view.View

import renberel.com.extras.ExtrasUtil

class DetailDownloadClickListener(val detail: Detail):View.OnClickListener{

    override fun onClick(v: View?) {
        if (detail.checkPermission()) {
            ExtrasUtil.showInterstitial(DetailDownloadClosure(this))
        } else {
            detail.requestPermission()
        }
    }
}
