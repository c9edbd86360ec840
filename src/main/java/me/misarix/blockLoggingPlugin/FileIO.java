/*
 * Static helpers that write, append or read a whole file in one call, each opening and closing its
 * own stream. The string forms use the platform default charset, and the append flag on the stream
 * chooses between appending and overwriting.
 */
package me.misarix.blockLoggingPlugin;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public abstract class FileIO
{
  public static void appendStringToFile(String data,String filePath) throws IOException
  {
	  // The true flag writes at the end of the file and creates it if missing.
	  FileWriter f=new FileWriter(filePath,true);
	  f.write(data);
	  f.close();
  }
  
  public static void appendBytesToFile(byte[] data,String filePath) throws IOException
  {
	  FileOutputStream f=new FileOutputStream(filePath,true);
	  f.write(data);
	  f.close();
  }
  
  public static void writeStringToFile(String data,String filePath) throws IOException
  {
	  // Without the append flag any existing content is truncated first.
	  FileWriter f=new FileWriter(filePath);
	  f.write(data);
	  f.close();
  }
  
  public static void writeBytesToFile(byte[] data,String filePath) throws IOException
  {
	  FileOutputStream f=new FileOutputStream(filePath);
	  f.write(data);
	  f.close();
  }
  
  public static byte[] readBytesFromFile(String filePath) throws IOException
  {
	  FileInputStream f=null;
	  
	  try
	  {
		  f=new FileInputStream(filePath);
	  } 
	  catch (FileNotFoundException e) 
	  {
		 // The missing-file case becomes a plain IOException whose message holds the path.
		 throw new IOException("Could not find the file: "+filePath);
	  }
	  
	  // For a file stream available() is the number of bytes left, so the buffer is sized to the
	  // file; an empty file gives a zero-length array.
	  int dataAmount=f.available();
	  byte[] data=new byte[dataAmount];
      f.read(data);
      f.close();
      return data;
  }
  
  public static String readStringFromFile(String filePath) throws IOException
  {
	  byte[] bytes=readBytesFromFile(filePath);
	  String data=new String(bytes);
	  return data;
  }
  
}
