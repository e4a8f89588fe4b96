/*
 * Copies bundled app assets, single files or whole directory trees, to a filesystem path.
 * copyFileOrDirFromAssets recurses: an asset path that lists children is treated as a directory,
 * created, and each child copied in turn. Otherwise it is copied as a file unless the destination
 * already exists. copyResources runs this for several top-level asset names under one destination
 * and stops at the first failure. pathResource supplies a base directory: the app's external files
 * directory when storage is mounted and that directory is available, else the internal files
 * directory.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class IKCVAssetsHelper
{

  public static final int COUNT_DETECT_FACE_POINT = 106;
  public static final String TAG = "IKCVAssetsHelper";

  public static boolean copyFileOrDirFromAssets(Context context, String fromAssetPath, String newPath)
  {
    try
    {
      if ((fromAssetPath == null) || (newPath == null) || (fromAssetPath.isEmpty()) || (newPath.isEmpty())) {
        return false;
      }
      // list returns an empty array for a file, so an empty result sends the path to the file
      // branch, where open throws for a missing asset and the method returns false.
      String[] fileNames = context.getAssets().list(fromAssetPath);
      File file = new File(newPath);
      if (fileNames.length > 0)
      {
        file.mkdirs();
        for (String fileName : fileNames) {
          copyFileOrDirFromAssets(context, fromAssetPath + File.separator + fileName, newPath + File.separator + fileName);
        }
      } else if (!file.exists())
      {
        InputStream in = context.getAssets().open(fromAssetPath);

        FileOutputStream out = new FileOutputStream(file);

        byte[] b = new byte[1024];
        int byteRead = -1;
        while ((byteRead = in.read(b)) != -1)
        {
          out.write(b, 0, byteRead);
        }
        out.flush();
        in.close();
        out.close();
      }
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean copyResources(Context context, String[] resources, String destination)
  {
    if ((context == null) || (destination == null) || (destination.isEmpty())) {
      return false;
    }
    boolean isOK = true;

    File dstFolder = new File(destination);
    if (!dstFolder.exists()) {
      try
      {
        dstFolder.mkdirs();
      }
      catch (Exception e)
      {
        android.util.Log.e("IKCVAssetsHelper", "failed make dir:" + destination);
      }
    }
    for (int index = 0; index < resources.length; index++)
    {
      // Each resource is copied to destination/name, keeping its asset-relative path; once a copy
      // returns false the loop logs it and returns false.
      isOK = isOK && copyFileOrDirFromAssets(context, resources[index], destination + File.separator + resources[index]);
      if (!isOK)
      {
        android.util.Log.e("IKCVAssetsHelper", "failed: load Neptune files " + destination + File.separator + resources[index]);
        return isOK;
      }
    }
    return isOK;
  }

  public static String pathResource(Context context)
  {
    String textureStickerPath = "";
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      File externalDirectory = context.getExternalFilesDir(null);
      if (externalDirectory != null) {
        textureStickerPath = externalDirectory.getAbsolutePath();
      } else {
        textureStickerPath = context.getFilesDir().getAbsolutePath();
      }
    }
    else
    {
      textureStickerPath = context.getFilesDir().getAbsolutePath();
    }
    return textureStickerPath;
  }
}
