/*
 * Writes a list of files into one zip archive on a worker thread and reports an Integer result to
 * the listener. doInBackground copies each file into its own entry, named by its path relative to
 * rootPath. onPostExecute closes the streams held in the fields and then passes on 20 for success
 * or StringIds.error_occurred after any exception.
 */
package app.backup;

import android.os.AsyncTask;

import app.resources.StringIds;
import app.settings.callbacks.ZipCreateListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipTask extends AsyncTask
{
	//******************************************************************************************************************
	//* Attributes
	//******************************************************************************************************************
	public ZipCreateListener listener;

	public String rootPath;

	public FileOutputStream fileStream;

	public ZipOutputStream zipStream;

	public File[] files;

	public File archiveFile;

	//******************************************************************************************************************
	//* Methods
	//******************************************************************************************************************
	public ZipTask(ZipCreateListener callback, String dirPath, File[] fileList, File targetFile)
	{
		this.listener = callback;

		this.rootPath = dirPath;

		this.files = fileList;

		this.archiveFile = targetFile;
	}

	//******************************************************************************************************************
	public void onPreExecute()
	{
		listener.onZipStarted();
	}

	//******************************************************************************************************************
	public Object doInBackground(Object ... args)
	{
		FileInputStream fi;
		BufferedInputStream bi;
		Integer result;

		result = 20;

		try
		{
			byte[] buffer = new byte[4096];

			this.fileStream = new FileOutputStream(this.archiveFile);
			this.zipStream = new ZipOutputStream(new BufferedOutputStream(this.fileStream));

			// files must not be null and must hold only regular files: a null array throws
			// NullPointerException and a directory makes FileInputStream throw, and either way the
			// result is error_occurred.
			for (File file : this.files)
			{
				fi = new FileInputStream(file);
				bi = new BufferedInputStream(fi, 4096);

				// Example: rootPath "/data/diary" and file "/data/diary/notes/a.txt" give the
				// entry "notes/a.txt"; a file outside rootPath keeps its full path as the entry
				// name.
				String entryName = file.getPath().replace(this.rootPath + File.separator, "");
							ZipEntry zipEntry = new ZipEntry(entryName);
				this.zipStream.putNextEntry(zipEntry);

				int ln;

				while ((ln = bi.read(buffer, 0, 4096)) != -1)
				{
					this.zipStream.write(buffer, 0, ln);
				}

				fi.close();
				bi.close();
			}

			// Closing zipStream writes the archive's central directory and closes the wrapped
			// streams; without it the file would not be a readable zip.
			this.zipStream.close();

			this.fileStream.close();
		}
		catch (FileNotFoundException ex)
		{
			FirebaseCrashlytics.getInstance().recordException(ex);

			result = StringIds.error_occurred;
		}
		catch (IOException ex)
		{
			FirebaseCrashlytics.getInstance().recordException(ex);

			result = StringIds.error_occurred;
		}
		catch (Exception ex)
		{
			FirebaseCrashlytics.getInstance().recordException(ex);

			result = StringIds.error_occurred;
		}

		return result;
	}

	//******************************************************************************************************************
	public void onPostExecute(Object result)
	{
		// After a failure these closes release the streams opened in doInBackground; close errors
		// are ignored so that onZipFinished is always called.
		if (null != this.fileStream)
		{
			try
			{
				this.fileStream.close();
			}
			catch (IOException ex)
			{
				ex.getMessage();
			}
		}

		if (null != this.zipStream)
		{
			try
			{
				this.zipStream.close();
			}
			catch (IOException ex)
			{
				ex.getMessage();
			}
		}

		listener.onZipFinished((Integer)result);
	}
}
