/*
 * Turns a span of milliseconds into a minutes:seconds string, either from two timestamps or from a
 * single length.
 */
package fenlatro.cep.util.audioRecord.audioRecord2;

public class StringUtil {

	public static String formatRecordTime(long startTime, long endTime)
	{
		int videoLengthSeconds = (int) ((endTime - startTime) / 1000);
		
		int videoLengthMinuts = videoLengthSeconds / 60;
		int seconds = videoLengthSeconds % 60;
		
		// %2d pads with spaces, not zeros, so a span of 65000 ms gives 1 minute 5 seconds, printed
		// as " 1: 5".
		return String.format("%2d:%2d", videoLengthMinuts, seconds);
	}
	
	/**
	 * 毫秒转换为分秒
	 * @param longTime 毫秒数
	 */
	public static String formatTime(int longTime)
	{
		int videoLengthSeconds = longTime / 1000;
		
		int videoLengthMinuts = videoLengthSeconds / 60;
		int seconds = videoLengthSeconds % 60;
		
		return String.format("%2d:%2d", videoLengthMinuts, seconds);
	}
}
