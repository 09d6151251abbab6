/*
 * Shows a grid of stored photos and recordings, filtered by three drop-down tabs: device, type and
 * date. Each filter choice stores its value in deviceType, resourceType or dateTime and asks the
 * presenter for a new list. The presenter answers through showPhotoGridView and showPhotoViewMode.
 * Edit mode attaches this fragment as the grid's selection listener and shows the bottom menu for
 * select-all, save, share and delete. The view callbacks dereference mAdapter with !!, so they
 * must only run after setListener has created it.
 */
package com.taltalia.eye.file.ui.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.base.App
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.file.R
import com.taltalia.eye.file.common.FileManageVariate
import com.taltalia.eye.file.databinding.FileFragmentFilemanageBinding
import com.taltalia.eye.file.entity.MediaGridItem
import com.taltalia.eye.file.ui.adapter.DropDeviceAdapter
import com.taltalia.eye.file.ui.adapter.DropTypeAdapter
import com.taltalia.eye.file.ui.adapter.StickyGridAdapter
import com.taltalia.eye.file.ui.contract.FileManageContract
import com.taltalia.eye.file.ui.model.FileManageModel
import com.taltalia.eye.file.ui.presenter.FileManagePresenter
import com.taltalia.eye.file.ui.view.PhotoPagerActivity
import com.taltalia.eye.file.util.DropDownMenu
import com.taltalia.eye.publico.base.TitlebarBaseFragment
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.Mode
import com.taltalia.eye.publico.listener.OnItemSelectorListener
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.Utils
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.JvmField

/**
 * 媒体库(照片、录像)
 */
@Route(path = "/lfm/fileList")
class FileManageFragment : TitlebarBaseFragment<FileFragmentFilemanageBinding, FileManageContract.Presenter>(), FileManageContract.View, OnItemSelectorListener {
    private var mAdapter: StickyGridAdapter? = null
    private var mFileList: List<MediaGridItem>? = null
    /**
     * Tab titles in menu order: device, type, date. They are also the labels a tab returns to when
     * its "all" option is chosen.
     */
    private val headers = arrayOfNulls<String>(3) //最上方后边3个字符串数组的定义
    /**
     * Options for the type list. Index 0 maps to "All Types", 1 to "PIC" and 2 to "MOV" in the
     * type click listener.
     */
    private val type = arrayOfNulls<String>(3)
    /*弹出灯项目的View的定义*/
    private var popupViews: MutableList<View>? = null
    private lateinit var typeAdapter: DropTypeAdapter
    private lateinit var deviceAdapter: DropDeviceAdapter

    /**
     * Either the sentinel "All Days" or the picked date as year digits followed by two-digit month
     * and day, the form passed to requestFileList.
     */
    private var dateTime: String = "All Days"

    private var selectedTimeShow: String? = null


    private var isAllSelected = false
    /**
     * Paths most recently reported by the adapter. When this is non-empty, onResume skips
     * reloading the list.
     */
    private var selectedList: List<String>? = null
    /*弹出灯项目Data的定义*/
    private var localDevice =
        ArrayList<Device>()

    /**
     * Rebuilds localDevice in place. Index 0 is always the "all devices" entry with a null cid,
     * followed by every device whose deviceBindState is null. The device click listener relies on
     * index 0 being that entry.
     */
    private fun getLocalDevice() {
        localDevice.clear()
        val element = Device(getString(R.string.key_all_video_device), null)
        localDevice.add(element)

        val list = DeviceManager.getDeviceList()
        list.forEach {
            if (it.deviceBindState == null) {
                val device = Device(it.deviceName, it.cid)
                localDevice.add(device)
            }
        }
    }

    /**
     * Builds the three popup views and adds them to popupViews in the same order as headers:
     * device list, type list, date picker. deviceAdapter is assigned before any early return, so
     * onResume can use it.
     */
    @SuppressLint("WrongConstant")
    private fun initDropDownMenu() {
        popupViews = ArrayList()
        /*设置头部的筛选类*/
        headers[0] = context?.getString(R.string.key_all_video_device)
        headers[1] = context?.getString(R.string.key_all_video_type)
        headers[2] = context?.getString(R.string.key_all_video_date)

        /*弹出灯项目的内容*/
        type[0] = context?.getString(R.string.key_all_video_type)
        type[1] = context?.getString(R.string.playback_photo)
        type[2] = context?.getString(R.string.playback_record)


        getLocalDevice()
        val deviceListView = ListView(context)
        deviceListView.isFastScrollEnabled = true
        deviceAdapter = DropDeviceAdapter(context, localDevice)
        deviceListView.dividerHeight = 0
        deviceListView.adapter = deviceAdapter

        val typeListView = ListView(context)
        typeAdapter = DropTypeAdapter(context, type)
        typeListView.dividerHeight = 0
        typeListView.adapter = typeAdapter

        val rootView = LayoutInflater.from(mContext).inflate(R.layout.view_date_picker, null)
        val datePicker = rootView.findViewById<View>(R.id.datepicker) as DatePicker
        val theDay = rootView.findViewById<View>(R.id.tv_all_day) as TextView

        // Hides the first child nested inside the picker's first child. This depends on the
        // picker's internal view tree. If that child is missing, the method returns here, and no
        // click listeners or menu setup happen.
        val rootLL = datePicker.getChildAt(0) as ViewGroup
        val datePickerChildView = rootLL.getChildAt(0) ?: return
        datePickerChildView.visibility = View.GONE

        /*监听下拉弹出项目的点击事件*/
        deviceListView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                deviceAdapter.setCheckItem(position)
                val tabText: String
                // Position 0 resets the filter to the "All Devices" sentinel and the original tab
                // title. Any other position filters by that device's cid and shows its name.
                if (position == 0) {
                    tabText = headers[0].toString()
                    deviceType = "All Devices"
                } else {
                    tabText = localDevice[position].deviceName
                    deviceType = localDevice[position].cid
                }
                getP().requestFileList(deviceType, resourceType, dateTime)
                binding?.dropDownMenu?.setTabText(tabText)
                binding?.dropDownMenu?.closeMenu()
            }
        typeListView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                typeAdapter.setCheckItem(position)
                val tabText: String
                // Position 0 resets to "All Types" and the original tab title. Position 1 means
                // photos ("PIC"), and every other position means recordings ("MOV").
                when (position) {
                    0 -> {
                        tabText = headers[1].toString()
                        resourceType = "All Types"
                    }
                    1 -> {
                        tabText = type[position].toString()
                        resourceType = "PIC"
                    }
                    else -> {
                        tabText = type[position].toString()
                        resourceType = "MOV"
                    }
                }

                getP().requestFileList(deviceType, resourceType, dateTime)
                binding?.dropDownMenu?.setTabText(tabText)
                binding?.dropDownMenu?.closeMenu()
            }

        // The "all days" entry clears the date filter and reloads with the other two filters
        // unchanged.
        theDay.setOnClickListener {
            binding?.dropDownMenu?.run {
                setTabText(headers[2])
                dateTime = "All Days"
                getP().requestFileList(deviceType, resourceType, dateTime)
                closeMenu()
            }
        }

        popupViews?.run {
            add(deviceListView)
            add(typeListView)
            add(rootView)
        }

        /*日付弹出窗口的创建*/
        val c = Calendar.getInstance()
        // The picker opens on the current date. The listener fires on each change and reloads at
        // once. For example, monthOfYear 0 and dayOfMonth 9 give "01-09", so dateTime becomes the
        // year followed by "0109", and the tab shows year-01-09.
        datePicker.init(
            c[Calendar.YEAR],
            c[Calendar.MONTH],
            c[Calendar.DAY_OF_MONTH]
        ) { _, year, monthOfYear, dayOfMonth ->
            val month =
                String.format(Locale.ENGLISH, "%02d", monthOfYear + 1)
            val day =
                String.format(Locale.ENGLISH, "%02d", dayOfMonth)
            val selectedTimeShow = "$month-$day"
            this@FileManageFragment.selectedTimeShow = selectedTimeShow
            binding?.dropDownMenu?.run {
                val year2 = year.toString()
                dateTime = year2 + selectedTimeShow.replace("-", "")
                getP().requestFileList(deviceType, resourceType, dateTime)
                setTabText("$year-$selectedTimeShow")
                closeMenu()
            }
        }

        /*将日付窗口添加到弹出灯项目窗口视图添加*/
        binding?.dropDownMenu?.setDropDownMenu(listOf(*headers), popupViews!!)
    }

    var mode: Mode = Mode.Normal
    /**
     * Either the sentinel "All Devices" or a device cid, as set by the device list.
     */
    private var deviceType = "All Devices"
    /**
     * 获取当前选中的时间
     */
    override fun getTime(): String {
        return dateTime
    }
    override fun getDeviceType(): String {
        return deviceType
    }

    /**保存当前的根据Resource类型条件*/
    private var resourceType = "All Types"
    override fun getResourceType(): String {
        return resourceType
    }

    /**
     * Backing list shared by reference with the grid adapter and, when a photo is opened, with
     * FileManageVariate. It is updated in place rather than replaced.
     */
    private val mGirdList = ArrayList<MediaGridItem>()

    /**
     * Filled by ARouter injection. A null value makes the title menu button do nothing.
     */
    @Autowired
    @JvmField
    var mainService: MainService? = null

    override fun initView(bundle: Bundle?) {
        // The left title button toggles the drawer. The right one switches between Normal and
        // Edit, but only once the grid adapter exists.
        setTitlebar(getString(R.string.filemanager_menu), R.drawable.selector_title_menu) {
            mainService?.toggleDrawer()
        }
        setTitlebarRightBtn(R.drawable.selector_file_edit) {
            mAdapter?.let {
                if (getP().photoViewMode == Mode.Normal) {
                    getP().switchPhotoViewMode(Mode.Edit)
                } else if (getP().photoViewMode == Mode.Edit) {
                    getP().switchPhotoViewMode(Mode.Normal)
                }
            }
        }
        binding?.sgvFileFileGrid?.numColumns = 3
        // The save-to-local button is shown only on Android 10 (API 29) and above.
        binding?.fileIvSaveLocal?.visibility =if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) View.VISIBLE else View.GONE
        initDropDownMenu()
    }

    override fun setListener() {
        binding?.let { binding ->
            mAdapter = StickyGridAdapter(
                activity,
                mGirdList,
                binding.sgvFileFileGrid,
                getP().photoViewMode
            )
            binding.sgvFileFileGrid.adapter = mAdapter
            // Taps open the pager only in Normal mode. The list goes through the static
            // FileManageVariate.albumFileList, and only the index goes in the intent.
            // onActivityResult reloads when the pager returns result code 200.
            binding.sgvFileFileGrid.setOnItemClickListener { parent, view, position, id ->
                if (getP().photoViewMode == Mode.Normal) {
                    val intent = Intent(activity, PhotoPagerActivity::class.java)
                    FileManageVariate.albumFileList = mGirdList
                    intent.putExtra("image_index", position)
                    startActivityForResult(intent, 100)
                }
            }
            // A long press in Normal mode enters Edit and selects the pressed item, returning true
            // so the press is consumed. In Edit mode it returns false.
            binding.sgvFileFileGrid.setOnItemLongClickListener { parent, view, position, id ->
                return@setOnItemLongClickListener if (getP().photoViewMode == Mode.Normal) {
                    getP().switchPhotoViewMode(Mode.Edit)
                    mAdapter!!.handleClick(position)
                    true
                } else {
                    false
                }
            }
            // Flips between select-all and clear-all on each tap.
            binding.ivFileAllSelect.setOnClickListener {
                isAllSelected = !isAllSelected
                mAdapter!!.selectAll(isAllSelected)
            }
            binding.fileIvSaveLocal.setOnClickListener {
                selectedList = mAdapter!!.selectedFilePathList
                getP().saveFilesToLocal(selectedList)
            }

            binding.ivFileShare.setOnClickListener {
                val selectedFilePathList = mAdapter?.selectedFilePathList

                // With nothing selected, sharing does nothing.
                if (selectedFilePathList.isNullOrEmpty()) {
                    return@setOnClickListener
                }

                val shareList = ArrayList<Uri>()
                var fileType = ""
                val mimeTypes = HashSet<String>()
                for (filePath in selectedFilePathList) {
                    val file = File(filePath)
                    // fileType keeps only the last file's MIME type. It is used only when exactly
                    // one file is shared.
                    fileType = Utils.getMimeType(file.absolutePath)
                    mimeTypes.add(fileType)
                    // From Android 7 (API 24), raw file URIs cannot be shared, so content URIs
                    // come from the FileProvider authority applicationId + ".file_provider".
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            App.instances,
                            App.instances.applicationId + ".file_provider",
                            file
                        )
                    } else {
                        Uri.fromFile(file)
                    }
                    shareList.add(uri)
                }

                val isMultiFile = shareList.size > 1

                val intent = Intent(if (isMultiFile) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                if (isMultiFile) {
                    intent.type = mimeTypes.map { it.substringBefore('/') }.distinct().singleOrNull()
                        ?.takeIf { it.isNotEmpty() }?.let { "$it/*" } ?: "*/*"
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareList)
                } else {
                    intent.type = fileType
                    intent.putExtra(Intent.EXTRA_STREAM, shareList[0])
                }

                // The intent is started only when some installed app can handle it, so nothing
                // happens otherwise.
                if (Utils.hasApplication(App.instances, intent)) {
                    startActivity(intent)
                }
            }
            binding.ivFileDelete.setOnClickListener {
                val selectedFilePathList = mAdapter?.selectedFilePathList
                if (selectedFilePathList.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                // Asks for confirmation before deleting. The confirmed delete uses the paths
                // captured when the button was tapped.
                val deleteDialog = MyDialog2(mContext)
                deleteDialog.setMessage(R.string.resure_delete)
                deleteDialog.setPositiveClickListener(R.string.ok) {
                    deleteDialog.dismiss()
                    getP().deleteFiles(selectedFilePathList)
                }
                deleteDialog.setNegativeClickListener(R.string.cancel) {
                    deleteDialog.dismiss()
                }
                deleteDialog.show()
            }
        }
    }

    override fun processLogic() {
        // Re-applies the presenter's current mode so the title, bottom menu and adapter match it
        // on first display.
        getP().switchPhotoViewMode(getP().photoViewMode)
    }

    /**
     * Replaces the shared list's contents in place and clears any selection before the adapter
     * redraws. A reload therefore always drops the previous selection.
     */
    override fun showPhotoGridView(fileList: List<MediaGridItem>) {
        mFileList = fileList
        mGirdList.clear()
        mGirdList.addAll(fileList)
        mAdapter!!.clearSelected()
        mAdapter!!.setList(fileList)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Normal mode detaches the selection listener, clears the selection and resets the select-all
     * toggle. Edit mode attaches this fragment and shows a count of (0) in the title. Both paths
     * pass the mode to the adapter.
     */
    override fun showPhotoViewMode(mode: Mode) {
        if (mode == Mode.Normal) {
            mAdapter!!.clearSelected()
            mAdapter!!.setOnItemSelectorListener(null)
            isAllSelected = false
            setTitleName(getString(R.string.filemanager_menu))
            setTitlebarRightBtnDrawable(R.drawable.selector_file_edit)
            binding?.llFileBottomMenu?.visibility = View.GONE
        } else if (mode == Mode.Edit) {
            mAdapter!!.setOnItemSelectorListener(this@FileManageFragment)
            setTitleName("${getString(R.string.filemanager_menu)}(0)")
            setTitlebarRightBtnDrawable(R.drawable.selector_file_edit_cancel)
            binding?.llFileBottomMenu?.visibility = View.VISIBLE
        }
        mAdapter!!.setMode(mode)
    }

    /**
     * Keeps the title count and selectedList in step with the adapter. The cast assumes the
     * adapter reports a list of path strings.
     */
    override fun onItemSelected(count: Int, selectedList: Any) {
        setTitleName("${getString(R.string.filemanager_menu)}($count)")
        this.selectedList = selectedList as List<String>
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mGirdList.clear()
        // Uses mAdapter!!, so it requires setListener to have run for this view.
        mAdapter!!.clearSelected()
    }

    override fun onPause() {
        super.onPause()
        binding?.dropDownMenu?.closeMenu()
    }

    /**
     * Under show/hide fragment switching, onPause and onResume are not called. Forwarding them
     * here closes the menu when hidden and refreshes when shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            this.onPause()
        } else {
            this.onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isHidden) {
            return
        }
        // Refreshes the device list on every visible resume, so newly listed devices appear in the
        // filter.
        getLocalDevice()
        deviceAdapter.setData(localDevice)
        val presenter = getP() as? FileManagePresenter ?: return
        // No reload happens while a permission request is in progress or on the resume right after
        // a denial. The denial flag is cleared here, so only one resume is skipped. A non-empty
        // selection also blocks the reload, so an edit in progress is not wiped.
        if (!presenter.isPermissionDeniedBack && !presenter.isPermissionGranting) {
            if (selectedList == null || selectedList!!.isEmpty()) {
                presenter.requestFileList(deviceType, resourceType, dateTime)
            }
        } else {
            presenter.isPermissionDeniedBack = false
        }
    }

    override fun showTitleName(title: String) {
        setTitleName(title)
    }

    /**
     * After a save, shows success or failure, resets the title count to (0) and reloads with the
     * current filters.
     */
    override fun showSaveFileResultView(saved: Boolean) {
        showMessage(getString(if (saved) R.string.operation_success else R.string.operation_fail))
        showTitleName(getString(R.string.filemanager_menu) + "(0)")
        getP().requestFileList(deviceType, resourceType, dateTime)
    }

    override fun createPresenter(): FileManageContract.Presenter {
        return FileManagePresenter(FileManageModel(), this)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup): FileFragmentFilemanageBinding {
        return FileFragmentFilemanageBinding.inflate(layoutInflater)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the result code the photo pager must return for the list to reload. Other results
        // leave the grid unchanged.
        if (resultCode == 200) {
            getP().requestFileList(deviceType, resourceType, dateTime)
        }
    }
}
