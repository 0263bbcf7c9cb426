package com.calberio.authentication.ui.profile.edit

import android.Manifest
import com.calberio.core.util.imagepicker.ImagePickerHelper
import com.calberio.core.util.imagepicker.ImagePickerHelper.Companion.SOURCE_CAMERA
import com.calberio.core.util.imagepicker.ImagePickerHelper.Companion.SOURCE_GALLERY
import com.calberio.design.tools.AlertBuilder

/** The photo source dialog: [options] are camera then gallery; the camera first asks for its permission. */
fun showMediaSelectorListener(options: List<String>, iface: ImagePickerHelper.ImagePickerHelperInterface): AlertBuilder.() -> Unit = {
    dialog.setItems(options.toTypedArray()) { _, which ->
        if (which == 0) iface.requestPermission(Manifest.permission.CAMERA, SOURCE_CAMERA)
        else iface.openSourceForResult(ImagePickerHelper.intentFor(SOURCE_GALLERY), SOURCE_GALLERY)
    }
}
