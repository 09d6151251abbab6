/*
 * Fragment hosting the device list: a DeviceListAdapter over DeviceManager's list, shown first
 * from the cache and then updated by the presenter's queryDeviceList. Row taps and menu picks go
 * to the presenter's dealDeviceOperationLogic. The jump, dialog and refresh methods below
 * implement DeviceManageContract.View for the presenter to call. Results from started screens come
 * back through onActivityResult, keyed on the result code. DeviceManager is the shared state that
 * several callbacks reload the adapter from. A weak reference in DeviceManageVariate lets other
 * code reach this fragment while it exists.
 */
package com.taltalia.eye.device.manage.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.Router
import com.taltalia.core.export.RouterService
import com.taltalia.core.export.service.DeviceConfigIotService
import com.taltalia.core.export.service.DeviceConfigService
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.common.DeviceManageVariate
import com.taltalia.eye.device.manage.databinding.DmFragmentDeviceManageBinding
import com.taltalia.eye.device.manage.databinding.DmPopwindowMoreOperationBinding
import com.taltalia.eye.device.manage.entity.DeviceOperationItem
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.device.manage.entity.card.DeviceCard
import com.taltalia.eye.device.manage.ui.adapter.DeviceListAdapter
import com.taltalia.eye.device.manage.ui.adapter.DeviceOperationAdapter
import com.taltalia.eye.device.manage.ui.contract.DeviceManageContract
import com.taltalia.eye.device.manage.ui.model.DeviceManageModel
import com.taltalia.eye.device.manage.ui.presenter.DeviceManagePresenter
import com.taltalia.eye.device.manage.ui.view.DeviceInfoActivity
import com.taltalia.eye.publico.base.TitlebarBaseFragment
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import java.lang.ref.WeakReference

/**
 * The device list tab: the cloud and local devices with their state, pull to refresh, and each
 * device's operation menu (share, remote configuration, info, delete).
 */
@Route(path = "/deviceManage/deviceList")
class DeviceManageFragment : TitlebarBaseFragment<DmFragmentDeviceManageBinding, DeviceManagePresenter>(),
    DeviceManageContract.View {
    /**
     * Null until initView; the listeners and callbacks use ?. calls, so they do nothing before
     * that.
     */
    private var adapter: DeviceListAdapter? = null
    /**
     * The operation menu currently open, kept so hideDeviceOperationPopWindow can dismiss it.
     */
    private var operationDialog: AlertDialog? = null

    override fun createPresenter() = DeviceManagePresenter(DeviceManageModel(), this)

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup) =
        DmFragmentDeviceManageBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        // Held weakly, so the global holder does not keep the fragment alive; cleared in
        // onDestroyView.
        DeviceManageVariate.deviceManageFragment = WeakReference(this)
        setTitlebar(getString(R.string.str_devlist), R.drawable.selector_title_menu) {
            RouterService.Main { it.toggleDrawer() }
        }
        setTitlebarRightBtn(R.drawable.selector_title_menu) {
            // the main screen takes the scanner's result: a share's QR code is accepted there
            RouterService.DeviceAdd { it.addDevice(activity, REQUEST_SCAN_QR_CODE) }
        }
        // The adapter starts from DeviceManager's current list, which is shown before any query
        // returns.
        adapter = DeviceListAdapter(DeviceManager.getDeviceList(), mContext)
        binding?.lvDevice?.adapter = adapter
    }

    override fun setListener() {
        binding?.srlDevice?.setOnRefreshListener { refresh() }
        adapter?.setOnItemMoreOperationClickListener { p.moreDeviceOperationSwitch(it) }
        // A plain row tap goes to the same handler as menu picks, but with operation id 0, while
        // menu rows pass their own item id.
        binding?.lvDevice?.setOnItemClickListener { _, _, position, _ ->
            adapter?.getItem(position)?.let { p.dealDeviceOperationLogic(it, 0) }
        }
    }

    override fun processLogic() {
        // Shows the cached list at once, then queries for a fresh one.
        adapter?.refreshData(DeviceManager.getDeviceList())
        refresh()
    }

    /** Reloads the list from the cloud and the local store, with the online states. */
    fun refresh() {
        p?.queryDeviceList(true)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Nothing runs while hidden; each time the tab is shown again, it checks for a pending
        // card and refreshes.
        if (hidden) return
        // MainActivity hands a device to add through the arguments (push "bundle_add_device").
        val card = arguments?.getSerializable("deviceCard") as? DeviceCard
        if (card != null) {
            // Removed before adding, so the same card is not added again the next time the tab is
            // shown.
            arguments?.remove("deviceCard")
            p.addDevice(card)
        }
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared only if the holder still points to this instance, so a newer fragment's
        // registration is kept.
        if (DeviceManageVariate.deviceManageFragment?.get() === this) DeviceManageVariate.deviceManageFragment = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatch checks the result code alone, not the request code; any other result just
        // refreshes.
        when (resultCode) {
            // Example: result 101 with dev_uId "X" removes X from DeviceManager and reloads the
            // adapter, and the refresh below queries again.
            RESULT_DEVICE_DELETED -> data?.getStringExtra("dev_uId")?.let { deleteLocalDevice(it) }
            RESULT_DEVICE_PREVIEW -> data?.getStringExtra("dev_uId")?.let { jumpToPreview(it) }
        }
        refresh()
    }

    override fun showQueryDeviceListFailView() {
        // A failed query only stops the spinner; the list keeps what it showed.
        binding?.srlDevice?.isRefreshing = false
    }

    override fun showQueryDeviceListSucceedView(deviceList: List<Device>) {
        binding?.srlDevice?.isRefreshing = false
        adapter?.refreshData(deviceList ?: DeviceManager.getDeviceList())
    }

    override fun showDeviceOperationPopWindow(device: Device, itemList: List<DeviceOperationItem>) {
        val popBinding = DmPopwindowMoreOperationBinding.inflate(layoutInflater)
        popBinding.deviceTvTitle.text = device.deviceName
        popBinding.deviceLvData.adapter = DeviceOperationAdapter(mContext, itemList, device.deviceBindState) {
            // Each menu row closes the menu first, then hands the device and the item's id to the
            // presenter.
            hideDeviceOperationPopWindow()
            p.dealDeviceOperationLogic(device, it.id)
        }
        popBinding.tvCancel.setOnClickListener { hideDeviceOperationPopWindow() }
        // show() builds and displays a new dialog each time; the stored reference is what lets the
        // menu be closed later.
        operationDialog = AlertDialog.Builder(mContext).setView(popBinding.root).show()
    }

    override fun hideDeviceOperationPopWindow() {
        operationDialog?.dismiss()
        // Cleared, so a repeated hide does nothing.
        operationDialog = null
    }

    override fun jumpToDeviceConfigurationView(cid: String, isScan: Boolean, devType: Int) {
        // Unknown ids are ignored; IoT devices and other devices go to different configuration
        // services, and only the non-IoT service receives devType.
        val device = DeviceManager.getDevice(cid) ?: return
        if (device.isIotDevice) {
            // navigationService can return null, in which case nothing opens.
            RouterCenter.navigationService<DeviceConfigIotService>(Router.DeviceConfigIot.S_CONFIG)?.config(mContext, cid)
        } else {
            RouterCenter.navigationService<DeviceConfigService>(Router.DeviceConfig.S_CONFIG)?.config(mContext, cid, devType)
        }
    }

    override fun jumpToPreview(cid: String) {
        // Only checks that the id is known before building the channel cards.
        DeviceManager.getDevice(cid) ?: return
        // a friend of a share by channels previews the shared channels alone
        val cards = DeviceManager.getSubChannelList(cid).map { ChannelCard(it) }
        RouterService.Main { it.switchPreviewFragment(cards) }
    }

    override fun jumpToDeviceShareView(cid: String) {
        // Started by class name, with the device id as intent_device_uid; no result is expected.
        startActivity(Intent().setClassName(mContext, SHARE_MANAGE_ACTIVITY).putExtra("intent_device_uid", cid))
    }

    override fun jumpToDeviceDetailView(cid: String) {
        // Started for a result, so the delete and preview outcomes reach onActivityResult.
        startActivityForResult(Intent(mContext, DeviceInfoActivity::class.java).putExtra("dev_uId", cid), REQUEST_DEVICE_INFO)
    }

    override fun showDeleteDeviceDialog(cid: String) {
        // The device is resolved when the dialog opens and captured for the confirm handler; an
        // unknown id shows no dialog.
        val device = DeviceManager.getDevice(cid) ?: return
        MyDialog2(mContext).apply {
            setMessage(R.string.resure_delete)
            setPositiveClickListener(R.string.general_confirm) {
                dismiss()
                // Dismissed before deleting, so the dialog is gone whatever the delete does next.
                p.deleteDevice(device)
            }
            setNegativeClickListener(R.string.cancel) { dismiss() }
            show()
        }
    }

    override fun jumpToAddDeviceActivity(device: Device) {
        RouterService.DeviceAdd { it.addDevice(this, REQUEST_ADD_DEVICE) }
    }

    override fun deleteLocalDevice(cid: String) {
        // Removes the device from the shared store, then reloads the adapter from it.
        DeviceManager.deleteDevice(cid)
        removeLocalDevice(cid)
    }

    override fun removeLocalDevice(cid: String) {
        // The adapter is reloaded from DeviceManager in full rather than having one row removed.
        adapter?.refreshData(DeviceManager.getDeviceList())
    }

    override fun showUpdateDeviceListView() {
        adapter?.refreshData(DeviceManager.getDeviceList())
    }

    override fun refrashDeviceStatus(position: Int, deviceCard: DeviceCard) {
        // The presenter passes the bind status (1 bound … 5 unbound) of the card it added.
        DeviceManager.getDevice(deviceCard.getuId())?.deviceBindState = position
        // Runs even when the device was not found and nothing was updated.
        refresh()
    }

    override fun jumpToImportHsDev() {
        RouterService.DeviceAdd { it.addDevice(this, REQUEST_ADD_DEVICE) }
    }

    /**
     * Request codes for adding a device and for device info, and the result codes onActivityResult
     * dispatches on: 100 previews and 101 deletes the device named in dev_uId.
     */
    companion object {
        private const val REQUEST_ADD_DEVICE = 1
        /** MainActivity's request code for a scanned share. */
        private const val REQUEST_SCAN_QR_CODE = 204
        private const val REQUEST_DEVICE_INFO = 2
        private const val RESULT_DEVICE_PREVIEW = 100
        private const val RESULT_DEVICE_DELETED = 101
        private const val SHARE_MANAGE_ACTIVITY = "com.taltalia.eye.device.manage.ui.view.DeviceShareManageActivity"
    }
}
