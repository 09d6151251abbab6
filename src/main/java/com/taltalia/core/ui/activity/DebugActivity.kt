/*
 * A debug screen that shows diagnostic values and passes the user's actions to a presenter.
 * processLogic asks the presenter for debug info. The presenter answers through the show*
 * callbacks, which fill the rows for id, push mode, push state, server address and debug mode.
 * While the full-screen flBackground overlay is visible, a server test runs and its output builds
 * up in stringBuilderServiceInfo. The back key, the close button and onDestroy all end the test
 * through serverTest(false). Server and id changes pass checkLoginState first; the presenter then
 * applies them.
 */
package com.taltalia.core.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import android.widget.LinearLayout
import com.taltalia.common.R as CommonR
import com.taltalia.common.base.App
import com.taltalia.common.base.logD
import com.taltalia.core.R
import com.taltalia.core.databinding.CoreActivityDebugBinding
import com.taltalia.core.ui.contract.DebugContract
import com.taltalia.core.ui.ktx.custom.funcation.CustomFunctionActivity
import com.taltalia.core.ui.model.DebugModel
import com.taltalia.core.ui.presenter.DebugPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.InputCheckHelper
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.eye.publico.dialog.item.BottomItemPopupWindow
import com.taltalia.eye.publico.dialog.item.PopItemAction
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.SystemUtil
import com.taltalia.eye.publico.widget.dialog.MyDialog2

class DebugActivity : TitlebarBaseActivity<CoreActivityDebugBinding, DebugContract.Presenter>(),
    DebugContract.View {
    /**
     * Holds the server-test output across calls to showServiceTestInfo. It is cleared only when a
     * call marks the start of a new run.
     */
    private val stringBuilderServiceInfo = StringBuilder()

    override fun getViewBinding(): CoreActivityDebugBinding =
        CoreActivityDebugBinding.inflate(layoutInflater)

    /**
     * The presenter gets a new DebugModel and this activity as its view; the rest of the class
     * reaches it as p.
     */
    override fun createPresenter(): DebugContract.Presenter = DebugPresenter(DebugModel(), this)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.debug))
    }

    override fun onBackPressed() {
        // While the test overlay is showing, back hides it and stops the test instead of leaving
        // the screen.
        if (binding.flBackground.visibility == View.VISIBLE) {
            stopTest()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Sends serverTest(false) on every teardown, whether or not a test was started, because
        // the overlay state is not checked here.
        p.serverTest(false)
        super.onDestroy()
    }

    override fun processLogic() {
        p.getDebugInfo()
        // The custom function entry is shown only for this one application id (the one App declares).
        binding.ovCustomFunction.visibility =
            if (App.instances.applicationId == "com.example.viewer") View.VISIBLE else View.GONE
    }

    override fun restartApp() {
        hideSoftInput()
        SystemUtil.restartApp(this)
    }

    override fun sendLog(intent: Intent) {
        startActivity(Intent.createChooser(intent, "Send log"))
    }

    override fun setListener() {
        binding.movService.singleClick {
            showServerOperateOptionDialog()
        }
        binding.movSendAppLog.singleClick {
            p.sendAppLog()
        }
        binding.movId.singleClick {
            // Id switching uses the same login gate as server switching.
            if (checkLoginState()) {
                showIdSwitch()
            }
        }
        binding.movDebugMode.singleClick {
            p.debugModeSwitch()
        }
        binding.ivClose.singleClick {
            stopTest()
        }
        binding.movSendSystemLog.singleClick {
            p.sendSystemLog()
        }
        binding.ovCustomFunction.singleClick {
            startActivity(CustomFunctionActivity::class.java)
        }
    }

    override fun showDebugModeSwitchView(checked: Boolean) {
        binding.movDebugMode.setSwitchStatus(checked)
    }

    override fun showId(id: String?, isShowArrow: Boolean) {
        // isShowArrow sets both the arrow and the row's clickable flag.
        binding.movId.setNameEnd(id)
        binding.movId.isClickable = isShowArrow
        binding.movId.setShowArrow(isShowArrow)
    }

    override fun showPushMode(model: Int) {
        // Maps the presenter's push mode code to a label: 0 gives "GT", 1 gives "FCM", and any
        // other value, such as 2, gives "unknown".
        val modeStr = when(model) {
            0 -> "GT"
            1 -> "FCM"
            else -> "unknown"
        }
        binding.movPushMode.setNameEnd(modeStr)
    }

    override fun showPushState(clientId: String?) {
        // Shows only whether a client id exists, never its value; null or "" shows "null".
        val realStr = if (clientId.isNullOrEmpty()) "null" else "available"
        binding.movPushState.setNameEnd(realStr)
    }

    override fun showServerAddressView(serverAddress: String) {
        binding.movService.setNameEnd(serverAddress)
    }

    override fun showServerOperateOptionDialog() {
        val popupWindow = BottomItemPopupWindow(mContext)
        // The first item opens the server editor, but only if the login check passes. The second
        // item shows the overlay before starting the test, so back and close can stop it.
        popupWindow.addItemAction(
            PopItemAction(R.string.debug_switch) {
                if (checkLoginState()) {
                    showSwitchServerDialog()
                }
            })
            .addItemAction(PopItemAction(R.string.debug_test) {
                binding.flBackground.visibility = View.VISIBLE
                p.serverTest(true)
            })
        popupWindow.show()
    }

    override fun showServiceTestInfo(info: String, isStart: Boolean) {
        // When isStart is true the buffer is emptied first, so a new run replaces the old output.
        // For example, the calls ("A", true) then ("B", false) display "A\nB\n".
        if (isStart) stringBuilderServiceInfo.delete(0, stringBuilderServiceInfo.length)
        stringBuilderServiceInfo.append(info).append("\n")
        binding.debugTvInfo.text = stringBuilderServiceInfo.toString()
        // The scroll is posted so it runs after the TextView has laid out the new text, when its
        // height includes the added line.
        binding.debugTvInfo.post {
            binding.debugSvInfo.smoothScrollTo(0, binding.debugTvInfo.height)
        }
    }

    override fun showSwitchServerDialog() {
        // Inflated with no parent; the layout becomes the popup's content view through the
        // anonymous subclass below.
        val switchServerDialogLayout = inflater.inflate(R.layout.alertdialog2, null) as LinearLayout
        val serverEditText = switchServerDialogLayout.findViewById<EditText>(R.id.et_address_alert2)
        val httpSAddressEt = switchServerDialogLayout.findViewById<EditText>(R.id.et_hs_address)
        InputCheckHelper.setDebugPageInputFilter(serverEditText)
        InputCheckHelper.setDebugPageInputFilter(httpSAddressEt)
        val confirmButton = switchServerDialogLayout.findViewById<Button>(R.id.bt_ok_alert2)
        val closeButton = switchServerDialogLayout.findViewById<Button>(R.id.bt_cancel_alert2)
        // Both fields start with the stored values, so the user edits the current settings.
        serverEditText.setText(SpUtil.getInstance().appServiceIp)
        httpSAddressEt.setText(SpUtil.getInstance().hsServerAddress)
        val popupWindow = object : BaseBottomPopupWindow(mContext) {
            override fun getContentView(): View = switchServerDialogLayout
        }
        closeButton.setOnClickListener { popupWindow.dismiss() }
        confirmButton.setOnClickListener {
            // Removes every character at or below space (control characters and spaces) from both
            // ends. Both values go to the presenter before the popup closes.
            val server = serverEditText.text.toString().trim { it <= ' ' }
            val hsAddress = httpSAddressEt.text.toString().trim { it <= ' ' }
            p.switchServerAndRestart(server, hsAddress)
            popupWindow.dismiss()
        }
        popupWindow.show()
    }

    private fun showIdSwitch() {
        val myDialog = MyDialog2(mContext)
        myDialog.setEditHintText(getString(R.string.debug_id))
        // Starts with the stored service id; the confirmed text goes to switchServerId.
        myDialog.setEtMessage(SpUtil.getInstance().serviceId)
        myDialog.setPositiveClickListener(R.string.general_confirm) {
            myDialog.dismiss()
            p.switchServerId(myDialog.editText)
        }
        myDialog.show()
    }

    private fun stopTest() {
        binding.flBackground.visibility = View.GONE
        p.serverTest(false)
    }

    private fun checkLoginState(): Boolean {
        // Returns false and shows a hint only when the user is logged in and merged visitor mode
        // is not supported. Every other case allows the switch.
        return if (AppVariate.isLoginSuccess() && !AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            showMessage(R.string.key_switch_service_hint)
            false
        } else {
            true
        }
    }

    // Ignores clicks that come within [time] ms of the last accepted one; checkable views always pass
    private inline fun <T : View> T.singleClick(time: Long = 800L, crossinline block: (T) -> Unit) {
        setOnClickListener {
            // The last accepted click time is kept as a view tag. A missing tag counts as 0, so
            // the first click always passes.
            val lastTime = getTag(CommonR.id.common_record_time) as? Long ?: 0L
            val currentTimeMillis = System.currentTimeMillis()
            val interval = currentTimeMillis - lastTime
            // Example with time 800 and last 1000: a click at 1700 gives an interval of 700, which
            // is at most 800, so it is ignored and the tag is unchanged. A click at 1900 gives
            // 900, which is accepted and sets the tag to 1900. Rejected clicks do not extend the
            // window.
            if (interval <= time && this !is Checkable) {
                logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $interval")
            } else {
                setTag(CommonR.id.common_record_time, currentTimeMillis)
                block(this)
            }
        }
    }
}
