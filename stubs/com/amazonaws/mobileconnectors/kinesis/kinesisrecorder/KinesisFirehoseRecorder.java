/*
 * Stand-in for the AWS Kinesis Firehose recorder: the delivery stream (a server) can't be had here.
 * saveRecord keeps each record on disk under the recorder's folder (pending/<n>, the stream name on
 * the first line); submitAllRecords delivers them, in order, to a local store that stands for the
 * stream (streams/<stream name>, one record per line) and throws when that store can't be written,
 * keeping the records for the next submit.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.AmazonClientException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class KinesisFirehoseRecorder
{
	private final File pendingDir;
	private final File streamsDir;
	private long sequence;

	public KinesisFirehoseRecorder(File directory)
	{
		pendingDir = new File(directory, "pending");
		streamsDir = new File(directory, "streams");
		pendingDir.mkdirs();
		sequence = System.currentTimeMillis() * 1000;
	}

	public synchronized void saveRecord(String data, String streamName)
	{
		File file = new File(pendingDir, String.format("%020d", sequence++));
		try
		{
			Files.write(file.toPath(), (streamName + "\n" + data).getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new AmazonClientException("Could not save the record", e);
		}
	}

	public synchronized void submitAllRecords()
	{
		File[] files = pendingDir.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files)
		{
			try
			{
				String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				int split = saved.indexOf('\n');
				streamsDir.mkdirs();
				try (OutputStream out = new FileOutputStream(new File(streamsDir, saved.substring(0, split)), true))
				{
					out.write((saved.substring(split + 1) + "\n").getBytes(StandardCharsets.UTF_8));
				}
				file.delete();
			}
			catch (IOException e)
			{
				throw new AmazonClientException("Could not deliver the records", e);
			}
		}
	}
}
