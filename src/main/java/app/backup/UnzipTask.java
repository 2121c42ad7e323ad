package app.backup;

import android.os.AsyncTask;

import app.resources.StringIds;
import app.settings.callbacks.ZipExtractListener;
import app.diary.util.DiaryUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Extracts every file entry of a zip archive into a target directory and reports 20 on success, or
 * StringIds.error_occurred on any failure.
 */
public class UnzipTask extends AsyncTask
{
	//******************************************************************************************************************
	//* Attributes
	//******************************************************************************************************************
	public ZipExtractListener listener;

	public ZipFile zipFile;

	public ZipInputStream zipStream;

	public File archiveFile;

	public File targetDir;

	public FileInputStream fileStream;

	//******************************************************************************************************************
	//* Methods
	//******************************************************************************************************************
	public UnzipTask(ZipExtractListener callback, File sourceFile, File targetDirectory)
	{
		this.listener = callback;

		this.archiveFile = sourceFile;

		this.targetDir = targetDirectory;
	}

	//******************************************************************************************************************
	public void onPreExecute()
	{
		this.listener.onExtractStarted();
	}

	//******************************************************************************************************************
	public Object doInBackground(Object ... args)
	{
		Integer result;
		ZipEntry entry;
		String entryPath;

		// This stays 20 unless an exception replaces it.
		result = 20;

		try
		{
			DiaryUtils.ensureParentDirectory(this.targetDir);

			fileStream = new FileInputStream(this.archiveFile);
			this.zipStream = new ZipInputStream(new BufferedInputStream(fileStream));

			// zipFile is opened only so that it can be closed later. The entries are read from
			// zipStream.
			this.zipFile = new ZipFile(this.archiveFile);

			while ((entry = this.zipStream.getNextEntry()) != null)
			{
				// Doubled slashes are collapsed, so a target ending in "/" plus an entry name
				// gives a single separator.
				entryPath = (this.targetDir.getPath() + File.separator + entry.getName()).replaceAll("//", "/");

				// Directory entries are skipped. Folders are created from each file's parent path
				// instead.
				if (!entry.isDirectory())
				{
					// Ignore entries that would be written outside the target directory
					if (!new File(entryPath).getCanonicalPath().startsWith(this.targetDir.getCanonicalPath() + File.separator))
					{
						continue;
					}

					DiaryUtils.ensureParentDirectory(new File(entryPath));

					byte[] buffer = new byte[4096];

					FileOutputStream fout = new FileOutputStream(entryPath);
					BufferedOutputStream out = new BufferedOutputStream(fout, 4096);

					int count;

					// Reading stops at -1, which the stream returns at the end of the current
					// entry, not at the end of the archive.
					while ((count = this.zipStream.read(buffer, 0, 4096)) != -1)
					{
						out.write(buffer, 0, count);
					}

					out.flush();
					out.close();
					fout.close();

					this.zipStream.closeEntry();
				}
			}

			this.zipFile.close();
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
		// Closes the streams again because an exception may have skipped the closes in
		// doInBackground. A second close of a closed stream is harmless here.
		if (null != this.zipFile)
		{
			try
			{
				this.zipFile.close();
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
		
		listener.onExtractFinished((Integer)result);
	}
}
