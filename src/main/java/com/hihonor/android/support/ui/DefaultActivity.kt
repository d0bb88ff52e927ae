/*
 * Shows a fixed help screen and lets the base activity toggle its root layout's visibility.
 */
package com.hihonor.android.support.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.android.support.R

class DefaultActivity : BaseActivity() {

    companion object {
        private const val TAG = "DefaultActivity_TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.help))
        setContentView(R.layout.activity_default)
    }

    override fun setChildVisibility(visibility: Int) {
        val view = findViewById<ConstraintLayout>(R.id.default_activity)
        // Safe call: if the layout is not yet inflated, nothing changes and the log below reports
        // false.
        view?.visibility = visibility
        Log.i(TAG, "DefaultActivity visibility:" + (view?.visibility == View.VISIBLE))
    }

    /**
     * Ignores both arguments, so updates never change this screen.
     */
    override fun viewUpdate(appInfo: MutableList<Any>?, fromClass: Class<*>?) {
    }
}
