/*
 * Lets the user take a photo or pick one from the gallery, sends it to a crop screen and returns
 * the saved path of the cropped image. getmPopuUpPicture builds a bottom popup whose buttons start
 * the camera with request 168 or the gallery with request 169. Results arrive at the Activity cast
 * from the stored Context, which has to pass them to onActivityResult. That method sends camera
 * and gallery results into startPhotoCrop with request 102, and only the crop result yields a
 * path. mContext is set only by eventUploadPhoto, so the popup must be built before any other
 * method that uses it is called.
 */
package com.valretro.car.views.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valretro.car.R;
import com.valretro.car.bean.ChildImageBean;
import com.valretro.car.util.Mytools;
import com.valretro.car.views.cropview.PictureActivityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PopuWindowUpPicture {

    private static String TAG = PopuWindowUpPicture.class.getSimpleName();
    public PopupWindow mPopuUpPicture;
    private Context mContext;
    private String strPhotoName;
    private File mCurrentPhotoFile;



    public HashMap<String, ChildImageBean> imageCache;

    /**
     * Resolved once when the class loads, under the external storage root.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");

    /**
     * Builds the popup but does not show it, so callers show mPopuUpPicture themselves. Anything
     * thrown while inflating or wiring is logged and swallowed, which can leave mPopuUpPicture
     * null.
     */
    public void eventUploadPhoto(final Context mContext) {
        this.mContext = mContext;
        try {
            View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.photo_select_daiog, null);
            // The fourth argument makes the popup focusable at construction, and the popup spans
            // the full width and wraps its content height.
            mPopuUpPicture = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            mPopuUpPicture.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_menu_db));
            mPopuUpPicture.setAnimationStyle(R.style.AnimBottom);
            mPopuUpPicture.setFocusable(true);
            mPopuUpPicture.setBackgroundDrawable(new BitmapDrawable());

            Button photo_graph = (Button) popupWindowView.findViewById(R.id.photo_graph);
            photo_graph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The camera starts only when external storage is mounted; otherwise a
                        // toast is shown and the popup stays open.
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(mContext, "您没有安装sdCard", Toast.LENGTH_SHORT).show();
                        } else {
                            startCamera();
                            if (mPopuUpPicture != null) {
                                mPopuUpPicture.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            Button pic_local = (Button) popupWindowView.findViewById(R.id.pic_local);
            pic_local.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startChooseImageII();
                        if (mPopuUpPicture != null) {
                            mPopuUpPicture.dismiss();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage() + "");
                    }
                }
            });

            Button cancel = (Button) popupWindowView.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mPopuUpPicture) {
                        mPopuUpPicture.dismiss();
                    }
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * Works as a build-or-close toggle: the first call builds the popup with the given context,
     * and later calls only dismiss the same window.
     */
    public void getmPopuUpPicture(Context mContent) {
        if (null != mPopuUpPicture) {
            mPopuUpPicture.dismiss();
        } else {
            eventUploadPhoto(mContent);
        }
    }


    /**
     * Reads the EXIF orientation. Only for the 90, 180 and 270 degree rotations is that same value
     * written back and saved to the file. I/O failures are printed and ignored.
     */
    public void rotateImage(String path) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                String value = String.valueOf(orientation);
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, value);
                exif.saveAttributes();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Derives a sibling path by inserting "_duplicate" before every dot, so "/sd/IMG.jpg" becomes
     * "/sd/IMG_duplicate.jpg" and "a.b.jpg" becomes "a_duplicate.b_duplicate.jpg". The uri
     * argument is not read, and no file is created at the new path.
     */
    public Uri getDuplicateUri(Uri uri, String path) {
        String temPath = path.replace(".", "_duplicate.");
        rotateImage(path);
        return Uri.fromFile(new File(temPath));
    }


    public String getUriString(Uri uri) {
        String uriString = null;
        if (uri != null) {
            String string = uri.toString();
            if (string.startsWith("file")) {
                uriString = string.substring(7, string.length());
            } else {
                Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                try {
                    cursor.moveToFirst();
                    uriString = cursor.getString(0);
                } finally {
                    cursor.close();
                }
            }
        }
        return uriString;
    }


    public Uri getDuplicateUri(Uri uri) {
        String path = getUriString(uri);
        return getDuplicateUri(uri, path);
    }

    /**
     * Uses the given path when there is one and otherwise derives the path from the URI; either
     * way it returns the "_duplicate" URI.
     */
    public Uri preCrop(Uri uri, String path) {
        Uri dupliacteUri = null;
        if (path == null) {
            dupliacteUri = getDuplicateUri(uri);
        } else {
            dupliacteUri = getDuplicateUri(uri, path);
        }
        return dupliacteUri;
    }

    /**
     * preCrop runs here for its EXIF step only. The crop intent carries the original uri under the
     * extra key as spelled, with the free crop off and a 1:1 aspect. mContext must be an Activity,
     * and the result returns with requestcode.
     */
    public void startPhotoCrop(Uri uri, String path, int requestcode) {
        preCrop(uri, path);
        Intent intent = new Intent("android.intent.action.CROP_IMAGE");
        intent.putExtra("iamge_uri", uri);
        intent.putExtra("free", false);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        ((Activity) mContext).startActivityForResult(intent,requestcode);
    }

    /**
     * A gallery result carries the chosen image as the intent data, and that image goes straight
     * to cropping with request 102.
     */
    public void readLocalImage(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (null != uri) {//裁剪
                startPhotoCrop(uri, null, 102);
            }
        }
    }

    /**
     * get inputstream by uri
     */
    public InputStream getInputStream(Uri uri) throws IOException {
        // Plain file URIs are opened directly from their path, and all others through the content
        // resolver. A missing file gives null rather than an exception.
        InputStream ins = null;
        try {
            if (uri.getScheme().equals("file")) {
                ins = new FileInputStream(uri.getPath());
            } else {
                ins = mContext.getContentResolver().openInputStream(uri);
            }
        } catch (FileNotFoundException e) {
        }
        return ins;
    }


    /**
     * get bitmap
     */
    public Bitmap getBitmap(Uri uri) {
        // Decodes the whole image at full size and closes the stream whenever one was opened. Read
        // errors are printed, and the method then returns null.
        InputStream ins = null;
        Bitmap bitmap = null;
        try {
            ins = getInputStream(uri);
            bitmap = BitmapFactory.decodeStream(ins);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }


    /**
     * The crop screen returns its output URI in the "crop_image_uri" extra. The decoded bitmap is
     * saved by Mytools.storeInSD, and the result of that call is returned as the path.
     */
    public String readCropImage(Intent data) {
        String strPath = null;
        if (data != null) {
            Uri uri = data.getParcelableExtra("crop_image_uri");
            Log.d("PhotoCrop", "uri=========================>" + uri.toString());
            Bitmap bitmap = getBitmap(uri);
            strPath = Mytools.storeInSD(bitmap);
        }
        return strPath;
    }

    private void startChooseImageII() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            ((Activity) mContext).startActivityForResult(intent, 169);
        } catch (Exception e) {
            Toast.makeText(mContext, "请开启访问相册权限", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void startCamera() {
        try {
            // No output file is passed, so the camera returns only a thumbnail in the "data"
            // extra, which getCameraPath reads; the result comes back as request 168.
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            ((Activity) mContext).startActivityForResult(getImageByCamera, 168);
        } catch (Exception e) {
            Toast.makeText(mContext, "请开启摄像头权限", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * 使用当前时间为拍摄的照片设置名称
     */
    private String getCurrentPhotoName(boolean isRecreate) {
        // The name is cached in strPhotoName and reused until isRecreate is true. A new name is 14
        // timestamp digits plus ".jpg" at one-second resolution, so two photos taken in the same
        // second share a name.
        if (isRecreate) {
            strPhotoName = null;
        }
        if (strPhotoName == null || strPhotoName.equals("")) {
            Date date = new Date();
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
            String str = dateformat.format(date);
            strPhotoName = str + ".jpg";
        }
        return strPhotoName;
    }


    /**
     * Creates the photo directory and an empty file named by getCurrentPhotoName on first use,
     * then caches that file. Creation failures are printed, and the File is returned anyway.
     */
    public File getmCurrentPhotoFile() {
        if (null == mCurrentPhotoFile) {
            // 检查文件夹是否存在，如果不存在，则创建
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }

            // 根据时间对拍摄的图片进行命名，防止冲突
            File photo = new File(PHOTO_DIR, getCurrentPhotoName(false));
            if (!photo.exists()) {
                try {
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mCurrentPhotoFile = photo;
        }
        return mCurrentPhotoFile;
    }


    /**
     * 拍照之后保存缩略图
     */

    public File getCameraPath(Intent data) {
        // Returns null when there is no result intent, no extras, or when the output file cannot
        // be opened for writing.
        File cropFile = null;
        if (data == null) {
            return cropFile;
        }
        File file = null;
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // The thumbnail is written as PNG into PictureActivityUtil's current photo file, which
            // is also the File returned, or null when it cannot be opened for writing. PNG is
            // lossless, so the quality value 100 has no effect.
            Bitmap myBitmap = (Bitmap) bundle.get("data"); // 获取缩略图
            FileOutputStream b = null;
            try {
                b = new FileOutputStream(PictureActivityUtil.getmCurrentPhotoFile());
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
                file = PictureActivityUtil.getmCurrentPhotoFile();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (b != null) {
                    try {
                        b.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        cropFile = file;
        return cropFile;
    }



    /**
     * resultCode is not checked: any non-null data is routed by request code. Camera and gallery
     * results both lead to a crop request, and only request 102 returns a path. Every other case,
     * including null data, returns null.
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        String strPath = null;
        if (data != null) {
            if (requestCode == 168) {// 照相
                File cameraFile = getCameraPath(data);
                if (cameraFile != null) {
                    Uri uri = Uri.fromFile(cameraFile);
                    startPhotoCrop(uri, null, 102);
                }
            } else if (requestCode == 169) {// 本地
                readLocalImage(data);
            } else if (requestCode == 102) {// 裁剪
                strPath = readCropImage(data);
            }
        }
        return strPath;
    }
}
