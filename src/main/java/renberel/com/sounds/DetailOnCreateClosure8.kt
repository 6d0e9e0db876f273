package renberel.com.sounds

import android.view.View

import renberel.com.extras.ExtrasUtil

class DetailOnCreateClosure8(val detail: Detail):View.OnClickListener{

    override fun onClick(v: View?) {
        if (detail.checkPermission()) {
            ExtrasUtil.showInterstitial(DetailOnCreateClosure8x1(this))
        } else {
            detail.requestPermission()
        }
    }
}
