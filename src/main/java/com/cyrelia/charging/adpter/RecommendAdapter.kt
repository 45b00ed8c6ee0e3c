/*
 * Lists recommended apps from AppListBean.RowsBean, each with an icon, name, description and a
 * button whose tap downloads and installs the APK. A tap first checks SD-card read permission,
 * then disables the button and hands appUrl to downloadApk. downloadApk saves the file under
 * filesDir through InstallUtils, and on completion checks install permission: if granted it calls
 * installApk, otherwise a dialog sends the user to the settings page, which installs on a later
 * grant.
 */
package com.cyrelia.charging.adpter

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.blankj.utilcode.util.ToastUtils
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter
import com.rentenia.videosdk.base.adapter.BaseViewHolder
import com.maning.updatelibrary.InstallUtils
import com.cyrelia.charging.R
import com.cyrelia.charging.module.AppListBean
import com.cyrelia.charging.utils.PermissionUtils

class RecommendAdapter(val activity: Activity) :
    BaseQuickAdapter<AppListBean.RowsBean, BaseViewHolder>(R.layout.item_recommend) {
    private val TAG = "InstallUtils"
    override fun convert(helper: BaseViewHolder, item: AppListBean.RowsBean) {
        // Rows are recycled, so the button is re-enabled on every bind to undo a disable left by
        // an earlier tap.
        var but = helper.getView<View>(R.id.tv_but_content) as TextView
        but.isEnabled = true
        helper.setText(R.id.tv_app_name, item.name)
        helper.setText(R.id.tv_app_desc, item.description)
        helper.setText(R.id.tv_but_content, item.buttonname)
        Glide.with(helper.convertView.context).load(item.iocUrl).into(
            helper.getView<View>(R.id.iv_app_icon) as ImageView
        )
        helper.getView<View>(R.id.tv_but_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Without the permission it only requests it with request code 100; the user must
                // tap again after granting.
                if (!PermissionUtils.isGrantSDCardReadPermission(activity)) {
                    PermissionUtils.requestSDCardReadPermission(activity, 100)
                } else {
                    var appUrl = item.appUrl
                    if (appUrl != null) {
                        var but = helper.getView<View>(R.id.tv_but_content)as TextView
                        // Disabling blocks repeated downloads from repeated taps; nothing here
                        // re-enables it except a later bind.
                        but.isEnabled = false
                        downloadApk(appUrl)
                    }
                }

            }

        })
    }

    /**
     * 下载apk
     */
    private fun downloadApk(loadPath: String) {
        //文件路径
        val startIndex = loadPath.lastIndexOf("/") + 1
        val endIndex = loadPath.length
        val filName = loadPath.substring(startIndex, endIndex)
        val cacheDir = activity.filesDir
        // Files go into a xiya folder under the app's private filesDir, despite the variable name.
        val filePath = cacheDir.absolutePath + "/xiya/" + filName
        //下载
        InstallUtils.with(activity)
            //下载地址
            .setApkUrl(loadPath)
            //下载保存的文件的完整路径+文件名
            .setApkPath(filePath)
            //下载回调
            .setCallBack(object : InstallUtils.DownloadCallBack {
                override fun onStart() {
                    ToastUtils.showShort("下载中...")
                }

                // Install permission is checked only after the download finishes, using the saved
                // path.
                override fun onComplete(path: String) {
                    Log.i(TAG, "InstallUtils---onComplete:$path")
                    InstallUtils.checkInstallPermission(activity, object : InstallUtils.InstallPermissionCallBack {
                        override fun onGranted() {
                            installApk(path)
                        }

                        // On denial, the positive button opens the install-permission settings;
                        // cancel just closes the dialog.
                        override fun onDenied() {
                            //弹出弹框提醒用户手动打开
                            val builder = AlertDialog
                                .Builder(activity)
                                .setTitle("温馨提示")
                                .setMessage("必须授权才能安装APK，请设置允许安装")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("设置", object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, i: Int) {
                                        //打开设置页面
                                        InstallUtils.openInstallPermissionSetting(activity,
                                            object : InstallUtils.InstallPermissionCallBack {
                                                // Returning from settings with permission granted
                                                // installs the already downloaded file.
                                                override fun onGranted() {
                                                    installApk(path)
                                                }

                                                override fun onDenied() {
                                                    ToastUtils.showShort("请同意授权,否则无法安装")
                                                }
                                            }
                                        )
                                    }
                                })
                            val dialog = builder.create()
                            dialog.show()
                        }
                    })
                }

                override fun onLoading(total: Long, current: Long) {
                    Log.i(TAG, "InstallUtils----onLoading:-----total:" + total + ",current:" + current)

                }

                // A failure is only logged; the row's button stays disabled until convert binds it
                // again.
                override fun onFail(e: Exception) {
                    Log.i(TAG, "InstallUtils---onFail:" + e.message)

                }

                override fun cancle() {
                }
            }).startDownload()
    }

    /**
     * Public, so it can also be called with any saved APK path.
     */
    fun installApk(path: String) {
        InstallUtils.installAPK(
            activity,
            path, object : InstallUtils.InstallCallBack {
                override fun onSuccess() {
                    ToastUtils.showShort("正在安装程序")
                }

                override fun onFail(e: Exception) {
                }
            }
        )
    }
}
