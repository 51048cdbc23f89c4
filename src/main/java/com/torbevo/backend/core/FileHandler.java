/*
 * Static file helpers rooted at one base folder: a named folder on external storage when that
 * storage is mounted, otherwise the app's internal files directory. The sub-folder lookup creates
 * its folder on demand, and most other helpers go through it to test for files, list them or copy
 * the database. The rest delete the base tree, copy a file into the base folder and turn a File
 * into a content Uri through FileProvider.
 */
package com.torbevo.backend.core;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileHandler {
  private FileHandler() {

  }

  /**
   * Returns a new instance on each call. Only writeFileFromFile is an instance method; every other
   * helper is static.
   */
  public static FileHandler getInstance() {
    return new FileHandler();
  }

  /**
   * @return : Base file path of MTSS
   */
  private static File getBaseFolder(Context context) {
    File baseFile;
    // The storage state is checked on every call, so the base folder can switch between external
    // and internal storage as that state changes.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      baseFile = new File(Environment.getExternalStorageDirectory(), "mtss");
    } else {
      baseFile = context.getFilesDir();
    }
    return baseFile;
  }

  /**
   * @param folderName : Sub Folder which we want to create in the base Folder
   * @return :Final Sub folder
   */
  public static File getBaseFolder(Context context, String folderName) {
    File file = new File(getBaseFolder(context), folderName);
    if (!file.exists()) {
      // mkdirs also creates any missing parents. Its return value is not checked, so the File is
      // returned either way.
      file.mkdirs();
    }
    return file;
  }

  public static boolean isThisfileExists(Context context , String subFolder, String fileName) {
    // This goes through the sub-folder overload, so checking for a file also creates the
    // sub-folder if it is absent.
    File base = getBaseFolder(context, subFolder);
    File file = new File(base, fileName);
    if (file.exists()) return true;
    return false;
  }

  public static File[] getFilesFromFolder(Context context, String subFolderName) {
    File filesFolder = getBaseFolder(context, subFolderName);
    // listFiles returns null when the path is not a readable directory. isFolderHasFile treats
    // that the same as an empty folder.
    return filesFolder.listFiles();
  }

  public static boolean isFolderHasFile(Context context, String folderName) {
    File[] files = getFilesFromFolder(context, folderName);
    return files != null && files.length>0;
  }

  /**
   * Deletes the MTSS folder
   * @param context : Context Value
   */
  public static void deleteMainFolder(Context context){
    File fileMain = FileHandler.getBaseFolder(context);
    // Removes the whole base folder. When external storage is not mounted, that is the internal
    // files directory.
    if(fileMain.exists()) deleteRecursive(fileMain);
  }

  /**
   * Delete recursively
   * @param fileOrDirectory : File base directory which need to be deleted
   */

  public static void  deleteRecursive(File fileOrDirectory){
    // Children are deleted before their parent, because File.delete fails on a non-empty
    // directory.
    if (fileOrDirectory.isDirectory()) {
      for (File child : fileOrDirectory.listFiles())
        deleteRecursive(child);
    }
    fileOrDirectory.delete();
  }


  public static File getTempFile(Context context, String fileName) {
    // Unlike the sub-folder overload, this creates nothing and points directly into the base
    // folder.
    return new File(getBaseFolder(context), fileName);
  }

  /**
   * Copies the application database into the base folder.
   */
  public static void copyDB(Context context)  throws IOException {
    FileChannel src = null, dst = null;
    try {
      File sd = getBaseFolder(context,"MTSS x DBC");
      File data = Environment.getDataDirectory();
      if (sd.canWrite()) {
        // The source path is built under Environment.getDataDirectory() from a fixed package and
        // database name. The copy is written into a sub-folder with the same name as the database.
        String currentDBPath = "//data//" + "com.mtssxdbc" + "//databases//" + "MTSS x DBC";
        String backupDBPath = "MTSS x DBC";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        if (currentDB.exists()) {
          src = new FileInputStream(currentDB).getChannel();
          dst = new FileOutputStream(backupDB).getChannel();
          // transferFrom copies src.size() bytes into the backup file, starting at its position 0.
          dst.transferFrom(src, 0, src.size());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure is printed and rethrown as an IOException, wrapping non-IO exceptions. The
      // finally block first closes whichever channels were opened.
      throw e instanceof IOException ? (IOException) e : new IOException(e);
    }
    finally {

      if( src != null){
        src.close();
      }
      if( dst != null){
        dst.close();
      }

    }
  }

  public static String copyFile(Context context,String sourcePath,String destination) {

    // The copy goes to the base folder under the destination name, not into the Images sub-folder
    // prepared below.
    File fileTemp = getTempFile(context, destination);

    File file = new File(sourcePath);


    String absolutePath;

    File directory = getBaseFolder(context,"Images");

    if(!directory.exists()){
      directory.mkdir();
    }

    // A missing source file makes the FileInputStream constructor throw, so control goes straight
    // to the catch block.
    try (InputStream inputStream = new FileInputStream(file);
         OutputStream outputStream = new FileOutputStream(fileTemp)) {

        if(file.exists()) {
          byte[] buffer = new byte[1024];
          int length;
          while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
          }
        }
      absolutePath=fileTemp.getAbsolutePath();
    } catch(Exception exception){
        // The destination path is returned whether or not the copy succeeded, so callers cannot
        // tell a failure from the return value.
        absolutePath=fileTemp.getAbsolutePath();
      exception.printStackTrace();
    }


    return absolutePath;
  }

  public void writeFileFromFile(Context context,String sourcePath,String fileName) throws IOException {
    // The path that copyFile returns is discarded here.
    copyFile(context,sourcePath,fileName);
  }

  public static Uri getUri(Context context,File file){

    // The authority is the package name plus ".provider". It must match a declared FileProvider,
    // or getUriForFile throws IllegalArgumentException.
    return FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".provider",file);

  }
}
