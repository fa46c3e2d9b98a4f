/*
 * Archives the pos.log file from a logs folder under the working directory into a timestamped zip
 * inside the directory named by the pos.logs.location property, but only when that log is at least
 * 20 MB, and then truncates the log to empty. run builds the output path and stream, and
 * addFolderToZip filters, writes and empties the log and reports whether it archived anything. run
 * deletes the zip when nothing was archived. Whatever the outcome, run then executes taskkill for
 * javaw.exe.
 */
package com.obvenia.utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFile implements Runnable
{
  private static final int DATA_BLOCK_SIZE = 2048;

  @Override
  public void run()
  {
    try {
            java.util.Date d = new java.util.Date();
            ZipOutputStream out = null;
            Constants.logger.info("Inside shut down hook zip file run method");
            String outFilename = Constants.posConnectionDetails.getProperty("pos.logs.location");
            Constants.logger.info("Inside shut down hook zip file run method ....zip file location "+outFilename);
            File poslogdir = new File(outFilename);
            // mkdir returns true only when it creates the directory, and an existing directory
            // takes the second branch; with location C:\pos and getTime 1000 both give
            // C:\pos\poslogs1000.zip. If neither holds, outFilename stays the bare property value
            // and the zip is written at that path.
            if (poslogdir.mkdir()) {
                outFilename = outFilename + File.separator +"poslogs" + d.getTime() + ".zip";
            } else if (poslogdir.exists() && poslogdir.isDirectory()) {
                outFilename = outFilename + File.separator +"poslogs" + d.getTime() + ".zip";
            }

            if (out == null) {
                Constants.logger.info("Inside shut down hook zip file run method ....abs zip file path "+outFilename);
                Constants.logger.info(System.getProperty("user.dir"));
                Constants.logger.info("Inside shut down hook zip file run method ....current dir where app started executing "+System.getProperty("user.dir"));

                File f = new File(outFilename);
                out = new ZipOutputStream(new FileOutputStream(f));

                File zipFolder = new File(System.getProperty("user.dir") + File.separator + "logs");
                Constants.logger.info("The log files of POS are under "+System.getProperty("user.dir") + "\\logs");

                // baseName is the parent of the logs folder plus a trailing separator, so entry
                // names keep the logs prefix: /app/logs/pos.log gives baseName /app/ and entry
                // logs/pos.log.
                int len = zipFolder.getAbsolutePath().lastIndexOf(File.separator);
                String baseName = zipFolder.getAbsolutePath().substring(0, len + 1);
               
                boolean flag=addFolderToZip(zipFolder, out, baseName);
                
                out.close();
                // A false flag means no log reached the size threshold, so the zip just closed
                // holds nothing useful and is removed.
                if(!flag){
                            f.delete();
          }
          }
      }
      catch (FileNotFoundException e)
      {
        Constants.logger.error("Exception while zipping logs in shut down hook", e);
      }
      catch (IOException e)
      {
          Constants.logger.error("Exception while zipping logs in shut down hook", e);
      }
      finally
      {
            try{
                // This runs after success or after a caught IOException; it launches taskkill on
                // image javaw.exe and then destroys the returned Process handle without waiting
                // for it.
                Process process = Runtime.getRuntime().exec("taskkill /IM javaw.exe");
                System.out.println("Process Name: " + process.toString());
                process.destroy();
            } catch(java.lang.SecurityException se) {
                        Constants.logger.error("Problem in Terminating Java Process "+ se.getMessage());
            } catch (Exception e) {
                        Constants.logger.error("Problem in Terminating Java Process "+ e.getMessage());
            }
      }
    }

  private static boolean addFolderToZip(File folder, ZipOutputStream zip, String baseName)
    throws IOException
  {
    byte[] data = new byte[2048];
     boolean flag=false;
    Constants.logger.info("Inside shut down hook zip file addFolderToZip method....");
    // Only names equal to pos.log, ignoring case, pass the filter, so listFiles skips every other
    // file and any subdirectory not itself named pos.log.
    FilenameFilter fn = new FilenameFilter()
    {
      public boolean accept(File dir, String name)
      {
        Constants.logger.info(name);
        if (name.equalsIgnoreCase("pos.log"))
          return true;
        else {
          return false;
        }
      }
    };
    File[] files = folder.listFiles(fn);
    // listFiles returns null when folder is not a directory or cannot be read, which reports
    // nothing archived.
    if (files == null) {
        return false;
    }
    boolean deleteflag=false;
    for (File file: files)
    {
          Constants.logger.info("Inside shut down hook zip file addFolderToZip method... files getting added to zip file "+file.getName());

          if (file.isDirectory())
          {
        // The result of the recursive call is discarded, so flag ends as the result of the last
        // plain file handled at this level.
        addFolderToZip(file, zip, baseName);
          }
          else
          {
        FileInputStream fi = new FileInputStream(file);
        
        long zipfilesize = 0;
        if(file.length() > 0){
            // Integer division gives whole mebibytes: 20,971,520 bytes gives 20 and passes, while
            // 20,971,519 gives 19 and does not.
            zipfilesize = (file.length()  / 1024) / 1024 ;
        }
        // only logs of 20 MB or more are archived, then emptied
        if(zipfilesize >= 20) {
        
        BufferedInputStream origin = new BufferedInputStream(fi, 2048);

        String name = file.getAbsolutePath().substring(baseName.length());

        ZipEntry zipEntry = new ZipEntry(name);
        zip.putNextEntry(zipEntry);
        int count;
        while ((count = origin.read(data, 0, 2048)) != -1)
        {
          zip.write(data, 0, count);
        }
        flag=true;
        origin.close();

        zip.close();
          
        // A FileOutputStream opened without append truncates the file, so the log is left at zero
        // length after its contents are in the zip.
        FileOutputStream erasor = new FileOutputStream(file.getPath());
        erasor.write(new String().getBytes());
        erasor.close();
        }else{
            // Below the threshold the log is only closed, flag becomes false and an entry with an
            // empty name is added.
            fi.close();
            flag=false;
            ZipEntry zipEntry = new ZipEntry("");
            zip.putNextEntry(zipEntry);
        }

      }

    }
    return flag;
  }
  /**
   * Each of the three del commands is started without waiting for it, and only a failure to start
   * one is logged.
   */
  public static void delete (String fileName)
        {
        try{
                Runtime.getRuntime().exec("cmd /c del /F "+fileName);
                Runtime.getRuntime().exec("cmd /c del //F "+fileName);
                Runtime.getRuntime().exec("cmd /c del "+fileName);
        }
        catch(IOException ex){
            Logger.getLogger(ZipFile.class.getName()).log(Level.SEVERE, null, ex);
        }
        }

    
    
  /**
   * Builds the same timestamped zip path with a backslash separator and opens and closes the
   * stream, so the zip it creates has no entries.
   */
  public static void main(String[] args)
  {
      try {
            java.util.Date d = new java.util.Date();
            
            String outFilename = Constants.posConnectionDetails.getProperty("pos.logs.location");
            outFilename = outFilename + "\\" +"poslogs" + d.getTime() + ".zip";
                   
            System.out.println(System.getProperty("user.dir"));

            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFilename));

            File zipFolder = new File(System.getProperty("user.dir") + "\\logs");

            int len = zipFolder.getAbsolutePath().lastIndexOf(File.separator);
            String baseName = zipFolder.getAbsolutePath().substring(0, len + 1);
            out.close();
          }
          catch (FileNotFoundException e)
          {
            e.printStackTrace();
          }
          catch (IOException e) {
            e.printStackTrace();
          }
  }
}
