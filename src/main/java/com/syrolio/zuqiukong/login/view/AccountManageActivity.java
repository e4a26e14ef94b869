/*
 * Lets the logged-in user manage their account. It shows their name, avatar and phone verification
 * state, and lets them rename, change their password, replace the avatar, verify a phone number by
 * SMS, bind or unbind QQ, WeChat and Weibo, and log out. Each edit opens a LoginDialog whose
 * content-view callback stores its input fields in activity fields. The click handler then reads
 * those fields and calls AVUser or AVCloud in the background, reporting results by toast. The
 * avatar path runs camera or gallery, then crop, then onActivityResult, then an AVFile upload,
 * then a user save. The bind toggles swap between binding and unbinding listeners as the server
 * confirms each change.
 */
package com.syrolio.zuqiukong.login.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.RefreshCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.view.PopMenu;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.DialogUtil;
import com.syrolio.zuqiukong.common.utils.FileUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.Util;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.util.UserUtil;
import com.syrolio.zuqiukong.login.util.ValidatorFactory;
import com.syrolio.zuqiukong.login.widget.LoginDialog;
import com.syrolio.zuqiukong.login.widget.LoginDialogFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心Activity
 */
public class AccountManageActivity extends AppCompatActivity {
    private final String LOG_TAG = AccountManageActivity.class.getSimpleName();
    /**
     * The three request codes route onActivityResult. The camera and gallery results both lead to
     * crop, and crop's result comes back under PHOTO_REQUEST_CUT.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Created with the activity on the main thread. It delays keyboard display by 200 ms, delays
     * closing the SMS dialog by 1500 ms, and posts the name refresh after a save.
     */
    private Handler mHandler = new Handler();
    /**
     * Below Lollipop, the camera writes to this file in the external storage root, and the camera
     * result branch reads it back from the same path.
     */
    public static String USER_ICON_NAME = "user_photo.jpg";
    /**
     * Assigned only in the camera-result branch of onActivityResult, right before crop is called
     * with its file Uri.
     */
    private File tempFile;
    private TextView userPhone;
    private RoundedImageView userIcon;
    private PopMenu popMenu;
    /**
     * Holds the most recent cropped avatar, which is uploaded and shown in userIcon.
     */
    private Bitmap bitmap;
    /**
     * 用户名
     */
    private TextView mUserName;

    /**
     * 修改密码
     */
    private RelativeLayout mPasswordRl;

    /**
     * 用户重命名
     */
    private RelativeLayout mNameRl;

    /**
     * 登录Dialog
     */
    private LoginDialog mDialog;
    /**
     * Holds the phone-entry dialog. showValidSMSDialog cancels it, so it must already be set by
     * phoneVerifyMobilePhone. mDialog holds the SMS-code dialog, which the verification callbacks
     * close.
     */
    private LoginDialog mLoginDialog;
    /**
     * 手机验证
     */
    private RelativeLayout mVerificationPhone;

    /**
     * The logout row. MyOnClickListener logs out and finishes the activity when it is tapped.
     */
    private View exitRl;

    private Toolbar mToolbar;

    /**
     * Shown by loginByOther while a third-party authorization runs. The platform listener
     * dismisses it, and onStart does too, so it is cleared on return to this screen even if no
     * listener callback has fired.
     */
    private AlertDialog mLoadingDialog;

    /**
     * 用于跳转
     */
    public static void actionStart(Context context) {
        // Opens the screen only when a user is logged in. Otherwise it only shows a "please log in
        // first" toast.
        if (AVUser.getCurrentUser() == null) {
            ToastUtil.showShort(context, "请先登录");
        } else {
            Intent intent = new Intent(context, AccountManageActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the name, avatar and verification label are reloaded each time
        // the screen comes back.
        setUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manage_activity);
        // initView must run first, because setOnClickListener and initBinded use the views it
        // looks up.
        initView();
        setOnClickListener();
        initBinded();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null before the first bind attempt, because only loginByOther assigns the dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void initView() {
        popMenu = new PopMenu(this);
        // The item order fixes the indexes: 0 opens the camera and 1 opens the gallery, matching
        // the switch in setPopMenuOnClickListener.
        popMenu.addItems(new String[]{"拍照", "相册"});

        mVerificationPhone = (RelativeLayout) findViewById(R.id.verification_phone);
        userIcon = (RoundedImageView) findViewById(R.id.user_icon);
        mPasswordRl = (RelativeLayout) findViewById(R.id.password_rl);
        mNameRl = (RelativeLayout) findViewById(R.id.name_rl);
        mUserName = (TextView) findViewById(R.id.user_name);
        exitRl = findViewById(R.id.exit_rl);


        // These toggles get click listeners only inside initBinded's refresh callback, once the
        // bound platforms are known.
        mBindQQ = ((ToggleButton) findViewById(R.id.m_account_bind_qq));
        mBindWechat = ((ToggleButton) findViewById(R.id.m_account_bind_wechat));
        mBindSina = ((ToggleButton) findViewById(R.id.m_account_bind_sina));

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout, no action bar is set up, so there is no up arrow or
        // title.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("账号管理");
            // The background resource is the deep colour of the home team, whose id comes from the
            // local database.
            mToolbar.setBackgroundResource(
                    ColorUtil.getHomeTeamColor(ZqkongDB.getInstance(this).getHomeTeam().team_id).deep);
        }

    }

    private void setOnClickListener() {
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        userIcon.setOnClickListener(myOnClickListener);

        TextView textview = ((TextView) findViewById(R.id.verification_tv));
        // When this runs during onCreate, setUserInfo has not yet run in onResume, so the label
        // still holds its text from the layout.
        if (!textview.getText().toString().equals("已验证")) {
            mVerificationPhone.setOnClickListener(myOnClickListener);
        }

        mPasswordRl.setOnClickListener(myOnClickListener);
        mNameRl.setOnClickListener(myOnClickListener);

        exitRl.setOnClickListener(myOnClickListener);

        // Connects the avatar menu items to the camera and gallery handlers.
        setPopMenuOnClickListener();
    }

    private MaterialEditText mOldPasswordEt;
    private MaterialEditText mNewPasswordEt;
    private MaterialEditText mConfirmNewPasswordEt;

    /**
     * 给修改密码制定规则
     */
    private void addValidator() {
        // Each of the three password fields gets the same rule. The fields are assigned in the
        // password dialog's content-view callback, so this must only run from there.
        mOldPasswordEt.addValidator(ValidatorFactory.createPasswordValid());
        mNewPasswordEt.addValidator(ValidatorFactory.createPasswordValid());
        mConfirmNewPasswordEt.addValidator(ValidatorFactory.createPasswordValid());
    }

    /**
     * PopMenu的点击事件
     */
    private void setPopMenuOnClickListener() {
        popMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Any index other than 0 or 1 is ignored.
                switch (index) {
                    case 0:
                        camera();
                        break;
                    case 1:
                        gallery();
                        break;
                }
            }
        });
    }

    private MaterialEditText mUserRename;

    /**
     * 用户重命名
     */
    private void modificationUserName() {
        // Flow: validate the name, check that no user already has this nickName, then save it on
        // the current user and refresh the shown name.
        final LoginDialog.Builder builder = LoginDialogFactory.createUsernameDialogBuild(
                AccountManageActivity.this);
        final LoginDialog loginDialog = builder.show();
        loginDialog.show();
        // The runnable reads mUserRename only when it runs 200 ms later, not here, where the field
        // is still assigned by the content-view callback registered below.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginDialog.showKeyboard(mUserRename);
            }
        }, 200);
        builder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View contentView) {
                mUserRename = (MaterialEditText) contentView.findViewById(R.id.user_rename);
                mUserRename.addValidator(ValidatorFactory.createUsernameValid());
            }
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.m_login_dialog_right_button:

                        // A failed rule stops here with the field's own error and no network call.
                        if (mUserRename.validate()) {
                            //判断用户是否重复
                            AVQuery<AVUser> query = AVUser.getQuery();
                            // This is an exact match on nickName, so any existing user with the
                            // same text counts as a duplicate.
                            query.whereEqualTo("nickName", mUserRename.getText().toString());
                            query.findInBackground(new FindCallback<AVUser>() {
                                @Override
                                public void done(List<AVUser> list, AVException e) {
                                    // A query error is reported as a generic failure, not as a
                                    // duplicate.
                                    if (e != null) {
                                        ToastUtil.showShort(AccountManageActivity.this, "修改失败");
                                    } else if (ValidateUtil.isNotEmpty(list)) {
                                        ToastUtil.showShort(AccountManageActivity.this, "用户名已存在");
                                    } else {
                                        // The nickname is saved on the current user only after the
                                        // query returns no matches.
                                        AVUser user = AVUser.getCurrentUser();
                                        user.put("nickName", mUserRename.getText().toString());
                                        user.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(AVException e) {
                                                if (e != null) {
                                                    ToastUtil.showShort(AccountManageActivity.this, "修改失败");
                                                    return;
                                                }
                                                ToastUtil.showShort(AccountManageActivity.this, "修改成功");
                                                // The name is refreshed through the main-thread
                                                // handler and the dialog closes, but only after the
                                                // save succeeds. A failure keeps the dialog open for
                                                // another try.
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setUserName();
                                                    }
                                                });
                                                loginDialog.cancel();
                                            }
                                        });
                                    }
                                }
                            });
                        }

                        break;
                }
            }
        });
    }

    /**
     * 登录密码修改
     */
    private void modificationPassWord() {
        // Flow: validate all three fields, require that the new and confirm entries match, then
        // ask the server to change the password using the old one.
        final LoginDialog.Builder builder = LoginDialogFactory.createPasswordDialogBuild(
                AccountManageActivity.this);
        final LoginDialog loginDialog = builder.show();
        loginDialog.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginDialog.showKeyboard(mOldPasswordEt);
            }
        }, 200);
        builder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View contentView) {
                mOldPasswordEt = (MaterialEditText) contentView.findViewById(R.id.old_password_et);
                mNewPasswordEt = (MaterialEditText) contentView.findViewById(R.id.new_password_et);
                mConfirmNewPasswordEt = (MaterialEditText) contentView.findViewById(
                        R.id.confirm_new_password_et);
                addValidator();
            }
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.m_login_dialog_right_button:

                        // Because && short-circuits, once one field fails, the fields after it are
                        // not validated and show no error of their own.
                        if (mNewPasswordEt.validate() && mConfirmNewPasswordEt.validate()
                                && mOldPasswordEt.validate()) {
                            // The match check runs only after all three pass their rules. For
                            // example, "abc123" and "abc124" set an error on the confirm field and
                            // stop.
                            if (!mNewPasswordEt.getText().toString()
                                    .equals(mConfirmNewPasswordEt.getText().toString())) {
                                mConfirmNewPasswordEt.setError("密码输入不一致");
                                return;
                            }
                            AVUser user = AVUser.getCurrentUser();
                            // With no current user, the click does nothing and the dialog stays
                            // open.
                            if (user != null) {
                                //修改用户密码
                                user.updatePasswordInBackground(mOldPasswordEt.getText().toString(),
                                        mNewPasswordEt.getText().toString(),
                                        new UpdatePasswordCallback() {
                                            @Override
                                            public void done(AVException e) {
                                                // On success, the dialog closes. Any server error is
                                                // shown as a wrong-password toast.
                                                if (e == null) {
                                                    ToastUtil.showShort(AccountManageActivity.this,
                                                            "修改成功");
                                                    loginDialog.cancel();
                                                } else {
                                                    ToastUtil.showShort(AccountManageActivity.this,
                                                            "密码错误");
                                                }
                                            }
                                        });
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow closes the screen. Other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result, such as a cancelled camera or crop, skips all handling and is only
        // passed to super.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {

            // A gallery pick returns a content Uri, which crop uses directly. A null data intent
            // ends the branch with no crop.
            case PHOTO_REQUEST_GALLERY:
                // 当requestCode=PHOTO_REQUEST_GALLERY时,从相册获取
                if (data != null) {


                    Uri uri = data.getData();
                    crop(uri);


                }

                break;
            case PHOTO_REQUEST_CAMERA: // 当requestCode=PHOTO_REQUEST_CAMERA时，表示拍照

                // This builds a file Uri to the external root file. On Lollipop and above, crop
                // replaces any file Uri with the FileProvider Uri of files/images/sample.jpg,
                // which is where the camera wrote the photo there.
                if (FileUtil.checkSDCard()) {
                    tempFile = new File(Environment.getExternalStorageDirectory(), USER_ICON_NAME);

                    crop(Uri.fromFile(tempFile));

                } else {
                    ToastUtil.showShort(AccountManageActivity.this, "未找到存储卡，无法存储照片！");
                }

                break;
            // Any exception in this branch, such as a null bitmap reaching Bitmap2Bytes, ends with
            // the "avatar setting failed" toast.
            case PHOTO_REQUEST_CUT:
                try {
                    // 当requestCode=PHOTO_REQUEST_CUT时，表示裁剪返回


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On Lollipop and above, the cropped image is read from the file crop
                        // named as its output, not from the result intent.
                        File mPhotoDirectory = new File(getFilesDir(), "images");

                        File mPhotoFile = new File(mPhotoDirectory, "sample.jpg");
                        bitmap = BitmapFactory.decodeFile(mPhotoFile.getPath());

                        // The upload starts before the local preview is set. Its callback later
                        // reloads userIcon from the stored URL.
                        uploadingUserIcon(Util.getUserIconName(), Bitmap2Bytes(bitmap));
                        userIcon.setImageBitmap(bitmap);
                    }else {
                        // Below Lollipop, the cropped bitmap comes from the "data" extra that crop
                        // requested with return-data.
                        bitmap = data.getParcelableExtra("data");
                        uploadingUserIcon(Util.getUserIconName(), Bitmap2Bytes(bitmap));
                        userIcon.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(AccountManageActivity.this, "头像设置失败");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 通过Uri转换路径
     *
     * @param uri
     * @return
     */
    private String getRealPath(Uri uri) {
        // A content Uri is resolved through the MediaStore DATA column, and a file Uri by
        // stripping its prefix. A null Uri, any other scheme, or an empty cursor gives null.
        String realPath = null;
        Uri filePathUri = uri;
        if (uri != null) {
            if (uri.getScheme().toString().compareTo("content") == 0) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver()
                        .query(filePathUri, proj, null, null, null);

                // A null cursor or empty result leaves realPath null.
                if (cursor != null && cursor.moveToFirst()) {

                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    realPath = cursor.getString(column_index);

                    cursor.close();
                }

            } else if (uri.getScheme().compareTo("file") == 0) {
                realPath = filePathUri.toString().replace("file://", "");
            }

        }
        return realPath;
    }

    public void gallery() {
        // Lets the user pick any image type. The result arrives as PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    public void camera() {

        // On Lollipop and above, the photo goes to files/images/sample.jpg under internal storage
        // and is shared through a FileProvider Uri. This path is used only when the storage check
        // passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (FileUtil.checkSDCard()) {

                File mPhotoDirectory = new File(getFilesDir(), "images");

                File mPhotoFile = new File(mPhotoDirectory, "sample.jpg");

                try {
                    // The directory and an empty file are created first so that getUriForFile has
                    // a concrete file to map. Creation errors are ignored.
                    mPhotoFile.getParentFile().mkdirs();
                    if (!mPhotoFile.exists())
                        mPhotoFile.createNewFile();
                } catch (Exception ex) {
                }

                // getUriForFile needs the authority of a declared FileProvider whose paths cover
                // files/images. Otherwise it throws.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.syrolio.zuqiukong.fileprovider", mPhotoFile));
            }

            // These grants let the camera app write into the shared Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (FileUtil.checkSDCard()) {

                // Below Lollipop, the camera writes straight to USER_ICON_NAME in external
                // storage. Without a card, no output is set.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                USER_ICON_NAME)));
            }

            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }
    }

    private void crop(Uri uri) {

        // The Lollipop-and-above branch crops through FileProvider Uris. The older branch crops
        // the given Uri and returns only the bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent("com.android.camera.action.CROP");

            File mPhotoDirectory = new File(getFilesDir(), "images");

            File mPhotoFile = new File(mPhotoDirectory, "sample.jpg");
            Uri mUri = FileProvider.getUriForFile(this, "com.syrolio.zuqiukong.fileprovider", mPhotoFile);

            // 相册选的图(content://)直接裁剪, 拍照的图在mPhotoFile
            intent.setDataAndType("file".equals(uri.getScheme()) ? mUri : uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX and aspectY of 1 request a square crop, scaled to 120 by 120 pixels below.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", 120);
            intent.putExtra("outputY", 120);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra("noFaceDetection", true); //no face detection
            intent.putExtra("return-data", true);

            // The output extra points at the same sample.jpg, overwriting the camera photo. This
            // is the file the PHOTO_REQUEST_CUT branch reads on Lollipop and above.
            intent.putExtra("output", FileProvider.getUriForFile(this, "com.syrolio.zuqiukong.fileprovider", mPhotoFile));
            // These grants let the crop app read the source Uri and write the output Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // On older versions, no output Uri is given, so the result reaches onActivityResult
            // only as the "data" bitmap.
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", 120);
            intent.putExtra("outputY", 120);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra("noFaceDetection", true); //no face detection
            intent.putExtra("return-data", true);


            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }


    /**
     * 初始化数据
     */
    private void setUserInfo() {
        // With no user, only the placeholder avatar is set, and the verification label keeps its
        // current text.
        AVUser user = AVUser.getCurrentUser();

        if (user != null) {

            // UserUtil fills the name view and avatar, with R.mipmap.icon_avater_camera passed as
            // the fallback image.
            UserUtil.setUserNameAndIcon(this, mUserName, userIcon, R.mipmap.icon_avater_camera);

        } else {
            userIcon.setBackgroundResource(R.mipmap.icon_avater_camera);
        }
        //手机认证状态
        if (user != null && (user.isMobilePhoneVerified() || Boolean.TRUE.equals(user.get("mobilePhone_Verified")))) {
            ((TextView) findViewById(R.id.verification_tv)).setText("已验证");
            ((TextView) findViewById(R.id.verification_phone_tv)).setText(
                    "(" + user.getMobilePhoneNumber() + ")  ");
        }
    }

    /**
     * @param fileName 文件名
     * @param bytes    文件
     */
    private void uploadingUserIcon(String fileName, byte[] bytes) {
        // This takes two background saves. The file is stored first, then its URL is written to
        // headImage_leanImgUrl and the user is saved. The avatar is then reloaded from that URL.
        // Failure at either step shows the same upload-failed toast.
        final AVUser user = AVUser.getCurrentUser();
        final AVFile avFile = new AVFile(fileName, bytes);

        avFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {

                    // The URL is read from the saved AVFile only inside the success callback.
                    user.put("headImage_leanImgUrl", avFile.getUrl());
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {

                                // After the user save, the avatar is loaded from the URL just
                                // stored on the user, not from the local bitmap.
                                String imgurl = (String) user.get("headImage_leanImgUrl");
                                ImageLoaderFactory.displayImageLoaderAsCacheLong(userIcon, imgurl);
                            } else {
                                ToastUtil.showShort(AccountManageActivity.this, "头像上传失败");
                            }
                        }
                    });
                } else {
                    ToastUtil.showShort(AccountManageActivity.this, "头像上传失败");
                }
            }
        });
    }

    /**
     * Encodes the bitmap as JPEG at quality 100. A null bitmap throws, which the PHOTO_REQUEST_CUT
     * branch catches.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    private MaterialEditText verificationCodeEt;

    private MaterialEditText mPhone;

    /**
     * Flow: validate the number, call two cloud functions with it, set it on the local user, then
     * replace this dialog with the SMS-code dialog. The number is saved to the server only after
     * checkSMS succeeds.
     */
    private void phoneVerifyMobilePhone() {
        LoginDialog.Builder builder = LoginDialogFactory.createPhoneDialogBuild(
                AccountManageActivity.this);
        mLoginDialog = builder.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 200 ms delay means mPhone is read only after the content-view callback below
                // has been registered.
                mLoginDialog.showKeyboard(mPhone);
            }
        }, 200);

        builder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View contentView) {
                mPhone = (MaterialEditText) contentView.findViewById(R.id.m_login_dialog_phone);
                mPhone.setHint("输入11位手机号");
                mPhone.addValidator(ValidatorFactory.createPhoneValid());
            }
        });
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.m_login_dialog_right_button:

                        // An invalid number stops here with the field's error, before any cloud
                        // call.
                        if (mPhone.validate()) {

                            final AVUser avUser = AVUser.getCurrentUser();

                            //发送短信
                            Map<String, String> param = new HashMap<String, String>();
                            // The response to requestPasswordResetWithPhoneNumber only triggers
                            // toasts on failure. A reply containing "成功" (success) takes no
                            // action.
                            param.put("phoneNumber", mPhone.getText().toString()); //被重置密码的手机号
                            param.put("username", avUser.getUsername());                    //被重置密码的用户名
                            AVCloud.callFunctionInBackground("requestPasswordResetWithPhoneNumber",
                                    param, new FunctionCallback<Object>() {
                                        @Override
                                        public void done(Object o, AVException e) {
                                            if (AccountManageActivity.this == null) {
                                                return;
                                            }

                                            if (o != null) {

                                                if (o.toString().indexOf("成功") != -1) {
                                                    //发送成功
                                                } else {
                                                    //发送失败
                                                }

                                            } else if (e != null) {
                                                //发送失败
                                                ToastUtil.showShort(AccountManageActivity.this,
                                                        "发送失败:" + e.getMessage());
                                            } else {
                                                //发送失败
                                                ToastUtil.showShort(AccountManageActivity.this,
                                                        "发送失败");
                                            }

                                        }
                                    });

                            //保存手机号码，使用setMobilePhoneNumber 而不是
                            //put(AVUser.MOBILE_PHONE_NUMBER_TAG,mPhone.getText().toString())
                            avUser.setMobilePhoneNumber(mPhone.getText().toString());

                            //验证短信
                            validPhoneBySMS(avUser);

                            //显示短信验证对话框
                            showValidSMSDialog(avUser);

                        }
                        break;
                }
            }
        });
        // Shown after both callbacks are registered on the builder.
        mLoginDialog.show();
    }

    /**
     * Sends the verification SMS to the number already set on the user. The SMS dialog's left
     * button calls this again to resend.
     */
    public void validPhoneBySMS(AVUser user) {
        Map<String, String> param = new HashMap<String, String>();

        param.put("mobilePhoneNumber", user.getMobilePhoneNumber());  //注册的手机号
        param.put("phoneNumber", user.getMobilePhoneNumber()); //被重置密码的手机号
        param.put("username", user.getUsername());                          //被重置密码的用户名

        AVCloud.callFunctionInBackground("requestMobilePhoneVerify", param,
                new FunctionCallback<Object>() {
                    @Override
                    public void done(Object o, AVException e) {
                        if (AccountManageActivity.this == null) {
                            return;
                        }
                        if (o != null) {
                            // The outcome is read from the response text. A reply saying the
                            // number is already verified closes the SMS dialog and reports the
                            // number as taken.
                            if (o.toString().indexOf("成功") != -1) {
                                ToastUtil.showShort(AccountManageActivity.this, "验证码已发送！");
                            } else if (o.toString().indexOf("该手机号码已验证") != -1) {
                                if (mDialog != null) {
                                    mDialog.cancel();
                                }
                                ToastUtil.showShort(AccountManageActivity.this, "该手机号码已被占用！");
                            }

                        } else if (e != null) {

                            ToastUtil.showShort(AccountManageActivity.this, "发送失败");

                        } else {
                            ToastUtil.showShort(AccountManageActivity.this, "发送失败");
                        }
                    }
                });
    }

    /**
     * 短信验证对话框
     *
     * @param user
     */
    private void showValidSMSDialog(final AVUser user) {
        if (this == null) {
            return;
        }

        LoginDialog.Builder dialogBuilder = LoginDialogFactory.createSMSDialogBuild(
                AccountManageActivity.this);

        mDialog = dialogBuilder.show();
        dialogBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The left button resends the code, and the right button submits it.
                    case R.id.m_login_dialog_left_button:

                        validPhoneBySMS(user);
                        break;
                    case R.id.m_login_dialog_right_button:

                        checkSMS(user);
                        break;
                }
            }
        });
        dialogBuilder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View contentView) {
                // mSMS is assigned here and read by checkSMS and checkSMSSUCCESS.
                mSMS = (MaterialEditText) contentView.findViewById(R.id.verification_code_et);
                TextView text = (TextView) contentView.findViewById(R.id.user_phone);
                text.setText(user.getMobilePhoneNumber());
            }
        });
        // Closes the phone-entry dialog so only the SMS dialog stays visible.
        mLoginDialog.cancel();
        mDialog.show();
    }

    private void checkSMS(final AVUser user) {
        // Codes are checked locally first. An empty field is rejected, and so is any length other
        // than 6: "12345" never reaches the server.
        String sms = mSMS.getText().toString();
        if (ValidateUtil.isEmpty(sms)) {
            mSMS.setError("不能为空");
        } else {
            if (sms.length() != 6) {
                mSMS.setError("验证码不正确");
            } else {
                Map<String, String> param = new HashMap<String, String>();
                param.put("phoneNumber", user.getMobilePhoneNumber()); //被重置密码的手机号
                param.put("username", user.getUsername());                          //被重置密码的用户名
                param.put("msgcode", sms);                  //验证码
                param.put("newPass", "123456");
                // verifyMobilePhone checks the code for this number and username, and the
                // parameter map also carries a fixed newPass entry.
                AVCloud.callFunctionInBackground("verifyMobilePhone", param,
                        new FunctionCallback<Object>() {
                            @Override
                            public void done(Object o, AVException e) {

                                if (AccountManageActivity.this == null) {
                                    return;
                                }
                                if (o != null) {
                                    // On a success reply, the user is saved, which stores the
                                    // phone number set in phoneVerifyMobilePhone. The success
                                    // state is then shown.
                                    if (o.toString().indexOf("成功") != -1) {
                                        user.saveInBackground();
                                        checkSMSSUCCESS();
                                    } else if (o.toString().indexOf("验证失败") != -1) {
                                        mSMS.setError("验证码不正确");
                                    }
                                } else if (e != null) {
                                    ToastUtil.showShort(AccountManageActivity.this, "短信验证异常");
                                } else {
                                    ToastUtil.showShort(AccountManageActivity.this, "短信验证异常");
                                }
                            }
                        });
            }
        }
    }

    private MaterialEditText mSMS;

    /**
     * 短信验证成功
     */
    private void checkSMSSUCCESS() {
        // The error slot is reused as a green success message with a check icon. After 1500 ms,
        // the dialog closes and the label changes to "已验证" (verified).
        mSMS.setErrorColor(Color.parseColor("#96d01c"));
        mSMS.setIconRight(R.mipmap.input_icon_checked);
        mSMS.setError("成功！");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.cancel();
                TextView textView = (TextView) findViewById(R.id.verification_tv);
                textView.setText("已验证");
            }
        }, 1500);
    }

    /**
     * Shows the nickName when it is not empty, otherwise the account username.
     */
    private void setUserName() {
        AVUser user = AVUser.getCurrentUser();
        String name = (String) user.get("nickName");
        if (ValidateUtil.isNotEmpty(name)) {
            mUserName.setText(name);
        } else {
            mUserName.setText(user.getUsername());
        }
    }

    private ToggleButton mBindQQ;
    private ToggleButton mBindWechat;
    private ToggleButton mBindSina;

    /**
     * Reads which third-party accounts are bound and sets each toggle's checked state and matching
     * listener. The keys "qq", "weixin" and "weibo" are the same ones loginByOther writes and
     * UnBindingOnClickListener removes.
     */
    private void initBinded() {
        final AVUser user = AVUser.getCurrentUser();


        if (user != null) {
            // Only the authData field is refreshed from the server.
            user.refreshInBackground("authData", new RefreshCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    // If the refresh fails and returns no object, the locally cached user's
                    // authData is used instead.
                    if (avObject == null) {
                        avObject = user;
                    }
                    // When authData is missing, every platform is treated as unbound.
                    HashMap authData = (HashMap) avObject.get("authData");
                    if (authData != null && authData.containsKey("qq")) {
                        mBindQQ.setChecked(true);
                        mBindQQ.setOnClickListener(new UnBindingOnClickListener(QQ.NAME, mBindQQ));
                    } else {
                        mBindQQ.setChecked(false);
                        mBindQQ.setOnClickListener(new BindingOnClickListener(QQ.NAME, mBindQQ));
                    }

                    if (authData != null && authData.containsKey("weixin")) {
                        mBindWechat.setChecked(true);
                        mBindWechat.setOnClickListener(
                                new UnBindingOnClickListener(Wechat.NAME, mBindWechat));
                    } else {
                        mBindWechat.setChecked(false);
                        mBindWechat.setOnClickListener(
                                new BindingOnClickListener(Wechat.NAME, mBindWechat));
                    }

                    if (authData != null && authData.containsKey("weibo")) {
                        mBindSina.setChecked(true);
                        mBindSina.setOnClickListener(
                                new UnBindingOnClickListener(SinaWeibo.NAME, mBindSina));
                    } else {
                        mBindSina.setOnClickListener(
                                new BindingOnClickListener(SinaWeibo.NAME, mBindSina));
                        mBindSina.setChecked(false);
                    }
                }
            });
        }
    }

    /**
     * Forces a fresh third-party authorization for typeName and links the result to the current
     * user through associateWithAuthData, which reports back through callback. The loading dialog
     * covers only the authorization step.
     */
    private void loginByOther(final String typeName, final SaveCallback callback) {
        mLoadingDialog = DialogUtil.showLoadingDialog(AccountManageActivity.this, null);

        ShareSDK.initSDK(AccountManageActivity.this);
        Platform plat = ShareSDK.getPlatform(typeName);
        // Removes any existing authorization on this platform so the user has to authorize again.
        if (plat.isValid()) {
            plat.removeAccount();
        }
        // With SSOSetting(false), single sign-on is turned off for this platform.
        plat.SSOSetting(false);

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
                LogUtil.d("Login,onComplete" + hashMap.toString());
                // The token, expiry time and platform user id come from the platform's stored
                // data. Each branch differs only in the authData key it passes.
                if (Wechat.NAME.equals(typeName)) {
                    AVUser.AVThirdPartyUserAuth authData = new AVUser.AVThirdPartyUserAuth(
                            plat.getDb().getToken(),
                            String.valueOf(plat.getDb().getExpiresTime()), "weixin",
                            plat.getDb().getUserId());
                    // 关联第三方平台
                    AVUser.associateWithAuthData(AVUser.getCurrentUser(), authData, callback);
                } else if (QQ.NAME.equals(typeName)) {

                    AVUser.AVThirdPartyUserAuth authData = new AVUser.AVThirdPartyUserAuth(
                            plat.getDb().getToken(),
                            String.valueOf(plat.getDb().getExpiresTime()), "qq",
                            plat.getDb().getUserId());
                    // 关联第三方平台
                    AVUser.associateWithAuthData(AVUser.getCurrentUser(), authData, callback);
                } else if (SinaWeibo.NAME.equals(typeName)) {

                    AVUser.AVThirdPartyUserAuth authData = new AVUser.AVThirdPartyUserAuth(
                            plat.getDb().getToken(),
                            String.valueOf(plat.getDb().getExpiresTime()), "weibo",
                            plat.getDb().getUserId());
                    // 关联第三方平台
                    AVUser.associateWithAuthData(AVUser.getCurrentUser(), authData, callback);
                }
                // The dialog closes as soon as the association request starts, before its callback
                // reports back.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.d("Login,onError" + throwable.getMessage());
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtil.d("Login,onCancel");
                mLoadingDialog.dismiss();
            }
        });

        // Calling showUser starts the authorization, and its outcome arrives in the listener
        // above.
        plat.showUser(null);
    }

    /**
     * Unlinks one platform from the user. The toggle stays checked until the server confirms, then
     * turns unchecked and gets a BindingOnClickListener. On failure, it stays checked and keeps
     * this listener.
     */
    private class UnBindingOnClickListener implements View.OnClickListener {
        private String typeName;
        private TextView view;

        public UnBindingOnClickListener(String typeName, TextView view) {
            this.typeName = typeName;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Maps the platform name to its authData key, so QQ.NAME becomes "qq". An unknown name
            // leaves the key empty.
            String type = "";
            if (QQ.NAME.equals(typeName)) {
                type = "qq";
            } else if (Wechat.NAME.equals(typeName)) {
                type = "weixin";
            } else if (SinaWeibo.NAME.equals(typeName)) {
                type = "weibo";
            }

            LogUtil.d(type);
            ((ToggleButton) view).setChecked(true);
            AVUser.dissociateAuthData(AVUser.getCurrentUser(), type, new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        ((ToggleButton) view).setChecked(false);
                        view.setOnClickListener(
                                new BindingOnClickListener(typeName, view));
                    }
                }
            });
        }
    }

    /**
     * Links one platform to the user through loginByOther. The toggle stays unchecked until the
     * association succeeds, then turns checked and gets an UnBindingOnClickListener.
     */
    private class BindingOnClickListener implements View.OnClickListener {
        private String typeName;
        private TextView view;

        public BindingOnClickListener(String typeName, TextView view) {
            this.typeName = typeName;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            ((ToggleButton) view).setChecked(false);
            loginByOther(typeName, new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        ((ToggleButton) view).setChecked(true);
                        view.setOnClickListener(
                                new UnBindingOnClickListener(typeName, view));
                    }
                }
            });
        }
    }


    /**
     * Routes taps on the avatar and the name, password, phone and logout rows. Each bind toggle
     * has its own listener.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.user_icon:
                    // Opens the camera or gallery menu below the avatar.
                    popMenu.showAsDropDown(v);

                    break;
                case R.id.name_rl:

                    modificationUserName();

                    break;
                case R.id.password_rl:

                    modificationPassWord();

                    break;
                case R.id.verification_phone:

                    phoneVerifyMobilePhone();

                    break;
                case R.id.exit_rl:
                    // Logs the user out locally and closes the screen right away.
                    AVUser.logOut();
                    ToastUtil.showShort(AccountManageActivity.this, "退出登录成功");
                    AccountManageActivity.this.finish();
                    break;
            }
        }
    }
}
