/*
 * Stand-in for the AWS SDK's client-side failure (com.amazonaws.AmazonClientException), thrown by
 * the Kinesis Firehose recorder stand-in when its records can't be kept or delivered.
 */
package com.amazonaws;

public class AmazonClientException extends RuntimeException
{
	public AmazonClientException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
