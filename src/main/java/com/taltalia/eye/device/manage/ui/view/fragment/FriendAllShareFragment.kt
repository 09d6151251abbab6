/*
 * Shows one list of device share records, in manager mode or not depending on the "isManager"
 * argument given by newInstance. Loading goes through the presenter's getShareList, which is
 * started by onResume when the page is current, by pull-to-refresh and by refresh() from the host.
 * The presenter calls back into showShareList, which refills shareInfoList, the list the adapter
 * reads. Item clicks branch on the mode, the device type and the user's shareMode. They open a
 * share-config screen, a channel-edit screen, an accept screen or an action dialog, and the
 * dialogs call the presenter's modifyRemark or removeShare.
 */
package com.taltalia.eye.device.manage.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmFragmentFriendAllShareBinding
import com.taltalia.eye.device.manage.ui.adapter.FriendAllShareAdapter
import com.taltalia.eye.device.manage.ui.contract.FriendsAllShareContract
import com.taltalia.eye.device.manage.ui.ktx.modifychannel.ModifyShareChannelActivity
import com.taltalia.eye.device.manage.ui.model.FriendsAllShareModel
import com.taltalia.eye.device.manage.ui.presenter.FriendsAllSharePresenter
import com.taltalia.eye.device.manage.ui.view.DeviceShareConfigActivity
import com.taltalia.eye.device.manage.ui.view.FriendAcceptShareActivity
import com.taltalia.eye.publico.base.BaseFragment
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.User
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.widget.dialog.ItemsDialog
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.share.entity.ShareInfo
import com.taltalia.qvlib.util.ClickFilter
import com.taltalia.qvlib.util.LogUtil

class FriendAllShareFragment : BaseFragment<DmFragmentFriendAllShareBinding, FriendsAllShareContract.Presenter>(), FriendsAllShareContract.View {
    /**
     * Read from the arguments in initView before the adapter is first touched, so the lazy adapter
     * sees the right mode.
     */
    private var isManager: Boolean = false
    /**
     * Created on first access, which is in initView once isManager is set; NONE skips locking, so
     * it must only be reached from the main thread. It keeps a reference to shareInfoList, so
     * later changes to that list show after a notify.
     */
    private val allShareAdapter by lazy(LazyThreadSafetyMode.NONE) { FriendAllShareAdapter(mContext, shareInfoList, isManager) }
    /**
     * Declared after the lazy adapter, but the lazy initializer runs later, so this list already
     * exists when the adapter is built.
     */
    private val shareInfoList = mutableListOf<ShareInfo>()

    override fun initView(savedInstanceState: Bundle?) {
        isManager = arguments?.getBoolean("isManager", false) ?: false
        binding?.rvList?.apply {
            adapter = allShareAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onPause()
        } else {
            onResume()
            LogUtil.d("TAG51 FriendAllShareFragment visible222 ")
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads only when this fragment is not hidden and the global current-fragment tag equals
        // the share-list tag, so pages that are not on screen stay quiet.
        if (!isHidden && AppVariate.fragmentTagShareList == AppVariate.getCurrentFragmentTag()) {
            AppVariate.isShareInfoChange = false
            // Also skips the load while the refresh indicator is already spinning, which avoids a
            // second request on top of a pull-to-refresh.
            if (AppVariate.isLoginSuccess() //当已经登录并且不是无登录模式下
                && !AppVariate.isNoLoginMode()
                && binding?.srlMain?.isRefreshing != true) p.getShareList()
        }
    }

    override fun processLogic() {
        p.setMode(isManager)
    }

    /**
     * Called by the host on tab selection and on reshow; unlike onResume, it loads without
     * checking login or refresh state.
     */
    fun refresh() {
        p.getShareList()
    }

    override fun setListener() {
        allShareAdapter.setOnClickListener {
            // The !! assumes the adapter never reports a click with a null item.
            dealItemClick(it!!)
        }
        if (isManager) {
            // Long press exists only in manager mode and ignores cloud devices, because a plain
            // click on those already opens the same dialog.
            allShareAdapter.setOnLongClickListener { shareInfo ->
                if (!shareInfo!!.device.isHsCloudDevice) {
                    showOperateSharedDeviceDialog(shareInfo)
                }
            }
        }
        binding?.srlMain?.setOnRefreshListener {
            p.getShareList()
        }
    }

    override fun createPresenter(): FriendsAllShareContract.Presenter {
        return FriendsAllSharePresenter(FriendsAllShareModel(), this)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): DmFragmentFriendAllShareBinding {
        return DmFragmentFriendAllShareBinding.inflate(inflater, container, false)
    }

    private fun dealItemClick(shareInfo: ShareInfo) {
        // Returns early when ClickFilter.filter() reports true, so a rapid repeat click does
        // nothing.
        if (ClickFilter.filter()) return
        val device = shareInfo.device
        val user = shareInfo.user
        // Both device and user are needed for every branch; if either is null, the code shows
        // result -4 instead.
        if (device != null && user != null) {

            if (isManager) {
                if (device.isHsCloudDevice()) {
                    showOperateSharedDeviceDialog(shareInfo)
                } else {
                    // When sub-sharing is not supported, every non-cloud share is edited as a
                    // whole-device share, whatever the user's shareMode is.
                    if (!AppConfig.IS_SUPPORT_SUB_SHARE) {
                        startActivityForResult(DeviceShareConfigActivity::class.java, REQUEST_CODE_MODIFY_SHARE) { intent ->
                            intent.putExtra("intent_device_uid", device.cid)
                            intent.putExtra("editMode", 2)
                            intent.putExtra("shareMode", "whole")
                            intent.putExtra("user", user)
                        }
                        return
                    }
                    // A shareMode other than "whole", "subdev" or "channel" falls through with no
                    // action.
                    when (user.shareMode) {
                        "whole" -> {
                            startActivityForResult(DeviceShareConfigActivity::class.java, REQUEST_CODE_MODIFY_SHARE) { intent ->
                                intent.putExtra("intent_device_uid", device.cid)
                                intent.putExtra("editMode", 2)
                                intent.putExtra("shareMode", "whole")
                                intent.putExtra("user", user)
                            }
                        }
                        "subdev", "channel" -> {
                            // A single-channel device stays on the config screen: its channel
                            // group is stored in AppVariate before launch, with selectType 2 and
                            // position 0. Multi-channel devices go to the channel editor instead.
                            if (device.isSingleChannelDevice) {
                                AppVariate.setShareChannelGroup(DeviceManager.getShareChannelGroup(device, user))
                                startActivityForResult(DeviceShareConfigActivity::class.java, REQUEST_CODE_MODIFY_SHARE) { intent ->
                                    intent.putExtra("intent_device_uid", device.cid)
                                    intent.putExtra("editMode", 2)
                                    intent.putExtra("shareMode", user.shareMode)
                                    intent.putExtra("user", user)
                                    intent.putExtra("selectType", 2)
                                    intent.putExtra("position", 0)
                                }
                            } else {
                                startActivityForResult(ModifyShareChannelActivity::class.java, REQUEST_CODE_MODIFY_SHARE) { intent ->
                                    intent.putExtra("intent_device_uid", device.cid)
                                    intent.putExtra("shareMode", user.shareMode)
                                    intent.putExtra("user", user)
                                }
                            }
                        }
                    }
                }
            } else {
                // Outside manager mode, an accepted share offers rename or cancel. A share not yet
                // accepted opens the accept screen.
                if (shareInfo.device.isAcceptShare) {
                    val items = arrayOf(
                        getString(R.string.share_modify_remark_name),
                        getString(R.string.share_cancel_share)
                    )
                    val dialog = ItemsDialog(mContext, items)
                    dialog.setListener { item ->
                        when (item) {
                            0 -> {
                                showRemarkModifyDialog(user)
                            }
                            1 -> {
                                p.removeShare(shareInfo)
                            }
                        }
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    // Handed over through the global AppVariate rather than the intent, so it must
                    // be set before the activity starts.
                    AppVariate.shareInfo = shareInfo
                    startActivity(Intent(getActivity(), FriendAcceptShareActivity::class.java))
                }
            }
        } else {
            showResult(-4)
        }
    }

    private fun showRemarkModifyDialog(user: User) {
        val dialog = MyDialog2(mContext)
        dialog.setTitle(R.string.share_modify_remark_name)
        dialog.setEditHintText(R.string.share_remark_name)
        dialog.setEtMessage(user.memoName)
        // Input is capped at 60 bytes, and the regex filter covers the characters < and >.
        dialog.setEtInputMaxBytes(60)
        dialog.setEtInputFilterRegex("[<>]")
        dialog.setPositiveClickListener(R.string.general_confirm) {
            // A whitespace-only entry is rejected, but the untrimmed text is what gets saved, so
            // for example "  Bob " keeps its spaces.
            if (TextUtils.isEmpty(dialog.getEditText().trim { it <= ' ' })) {
                showMessage(R.string.general_input_empty)
            } else {
                dialog.dismiss()
                p.modifyRemark(user, dialog.getEditText())
            }
        }
        dialog.setNegativeClickListener(R.string.cancel) { dialog.dismiss() }
        dialog.show()
    }
    /**
     * Offers the same two actions as the non-manager dialog: index 0 edits the remark, and index 1
     * cancels the share.
     */
    override fun showOperateSharedDeviceDialog(shareInfo: ShareInfo) {

        val items = arrayOf(getString(R.string.share_modify_remark_name), getString(R.string.share_cancel_share))
        val dialog = ItemsDialog(mContext, items)
        dialog.setListener { item ->
            when (item) {
                0 -> {
                    val user = shareInfo.user
                    showRemarkModifyDialog(user)
                }

                1 -> {
                    p.removeShare(shareInfo)
                }
            }
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * Clears and refills the same list instance instead of replacing it, because the adapter holds
     * that reference. An empty result, for example size 0, shows the placeholder view instead of
     * an empty list.
     */
    override fun showShareList(shareInfoList: MutableList<out ShareInfo>) {
        LogUtil.i("showShareList size = " + shareInfoList.size)
        this.shareInfoList.clear()
        this.shareInfoList.addAll(shareInfoList)
        if (this.shareInfoList.size == 0) {
            showNothing(true)
        } else {
            showNothing(false)
        }
        allShareAdapter.notifyDataSetChanged()
    }

    private fun showNothing(show: Boolean) {
        if (show) {
            binding?.llNothing?.visibility = View.VISIBLE
        } else {
            binding?.llNothing?.visibility = View.GONE
        }
    }

    /**
     * Forwards to the non-null overload; a null argument throws at the !!.
     */
    override fun showRefresh(refresh: Boolean?) {
        showRefresh(refresh!!)
    }

    fun showRefresh(refresh: Boolean) {
        binding?.srlMain?.isRefreshing = refresh
    }

    override fun showRemarkModifySuccess() {
        showMessage(R.string.general_modify_success)
    }

    companion object {
        /**
         * The one request code used for every edit screen launched from dealItemClick.
         */
        private const val REQUEST_CODE_MODIFY_SHARE = 1
        /**
         * Packs the mode into the arguments so that it is read back in initView.
         */
        fun newInstance(isManager: Boolean): FriendAllShareFragment {
            val args = Bundle()
            args.putBoolean("isManager", isManager)
            val fragment = FriendAllShareFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
