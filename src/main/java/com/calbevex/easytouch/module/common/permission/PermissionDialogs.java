/*
 * Builds the alert dialogs shown before a permission request, choosing the text, and for the info
 * variant an icon, from an integer type code 1 to 10. Both factories mark the dialog as not
 * cancelable and not closable by an outside touch, so only its two buttons act. Both also flag it
 * as a system alert whenever the context is not an Activity. Any other type code throws
 * IllegalArgumentException naming the code.
 */
package com.calbevex.easytouch.module.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;

public final class PermissionDialogs {
    /**
     * The positive listener comes first and the negative second, the opposite order from
     * createPermissionInfoDialog. The title is always common_hint and the positive button uses the
     * dialog_setting label.
     */
    public static final CustomAlertDialog createPermissionDialog(Context context, int type, final DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        CustomAlertDialog.CustomAlertBuilder customAlertBuilder = new CustomAlertDialog.CustomAlertBuilder(context)
                .setTitle2(R.string.common_hint);

        // Codes map to messages as follows: 1 add contacts, 2 history contacts, 3 phone, 4 theme
        // use, 5 custom theme, 6 my theme, 7 screenshots, 8 selfie, 9 flashlight, 10 photograph. A
        // new code needs a case here and in both switches of createPermissionInfoDialog.
        switch (type) {
            case 1:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.add_contacts_request_permission_tip);
                break;
            case 2:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.history_contacts_request_permission_tip);
                break;
            case 3:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.phone_request_permission_tip);
                break;
            case 4:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.theme_use_request_permission_tip);
                break;
            case 5:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.custom_theme_request_permission_tip);
                break;
            case 6:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.my_theme_request_permission_tip);
                break;
            case 7:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.screenshots_request_permission_tip);
                break;
            case 8:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.selfie_request_permission_tip);
                break;
            case 9:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.flashlight_request_permission_tip);
                break;
            case 10:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.photograph_permission_tip);
                break;
            default:
                // Thrown before any button is set, so no dialog is created for an unknown code.
                throw new IllegalArgumentException("错误的类型: type=" + type);
        }

        return customAlertBuilder.setNegativeButton(R.string.dialog_cancel, negativeClick)
                .setPositiveButton(R.string.dialog_setting, positiveClick).setCanceledOnTouchOutside(false)
                .setCancelable(false).setSystemAlert(!(context instanceof Activity)).create();
    }

    /**
     * Same type codes as createPermissionDialog, but the dialog shows an image instead of a title.
     * The first listener answers "cancel", the second "open permission".
     */
    public static final CustomAlertDialog createPermissionInfoDialog(Context context, int type, DialogInterface.OnClickListener negativeClick, final DialogInterface.OnClickListener positiveClick) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icons group the codes: 1 and 2 use ic_permission_contact, 3 uses ic_permission_phone, 4
        // to 7 use ic_permission_sd, and 8 to 10 use ic_permission_camera.
        switch (type) {
            case 1:
            case 2:
                image.setImageResource(R.drawable.ic_permission_contact);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                image.setImageResource(R.drawable.ic_permission_sd);
                break;
            case 3:
                image.setImageResource(R.drawable.ic_permission_phone);
                break;
            case 8:
            case 9:
            case 10:
                image.setImageResource(R.drawable.ic_permission_camera);
                break;
            default:
                // An unknown code fails here, before the builder is created.
                throw new IllegalArgumentException("错误的类型: type=" + type);
        }
        CustomAlertDialog.CustomAlertBuilder customAlertBuilder = new CustomAlertDialog.CustomAlertBuilder(context);
        // The image goes straight into the builder's params as the custom title, and no title text
        // is set.
        customAlertBuilder.params.customTitle = image;

        switch (type) {
            case 1:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.dialog_info_contact);
                break;
            case 2:
                // Type 2 reuses the same message as createPermissionDialog, while every other code
                // uses its own dialog_info_ string.
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.history_contacts_request_permission_tip);
                break;
            case 3:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.dialog_info_phone);
                break;
            case 4:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.dialog_info_theme_download);
                break;
            case 5:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.dialog_info_custom_theme);
                break;
            case 6:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.dialog_info_my_theme);
                break;
            case 7:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.dialog_info_screenshots);
                break;
            case 8:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.dialog_info_selfie);
                break;
            case 9:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.dialog_info_flashlight);
                break;
            case 10:
                customAlertBuilder = customAlertBuilder.setMessage2(R.string.dialog_info_photograph);
                break;
            default:
                throw new IllegalArgumentException("错误的类型: type=" + type);
        }
        // The positive button is labelled open_permission instead of dialog_setting; the other
        // settings match createPermissionDialog.
        return customAlertBuilder.setNegativeButton(R.string.dialog_cancel, negativeClick)
                .setPositiveButton(R.string.open_permission, positiveClick).setCanceledOnTouchOutside(false)
                .setCancelable(false).setSystemAlert(!(context instanceof Activity)).create();
    }

}
