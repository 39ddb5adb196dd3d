/*
 * Reads card codes from a proximity reader in an endless loop and posts each complete code to the
 * pendientes UI handler. The configured model picks one of three paths: the CASIO V-R100 reads
 * through SerialCom, other CASIO models through CloseReportListener, and any other model opens the
 * configured device file as a SerialPort at 9600 baud. In every path, bytes are collected until a
 * carriage return or newline arrives, then the line breaks are stripped and the code is posted.
 * The CASIO paths never return from run, so run needs its own thread.
 */
package com.bratatix.tpvand2;

import android.util.Log;

import android_serialport_api.SerialPort;

import app.ui2.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import jp.co.casio.caios.framework.device.SerialCom;

import serial.CloseReportListener;

public class ProximityReader implements Runnable
{
	private SerialCom serialCom;
	/**
	 * Assigned only on the non-V-R100 CASIO path; being static, the same device object is shared
	 * across instances.
	 */
	static CloseReportListener proximityDevice;
	
    /**
     * Both handler arguments receive the same code, and the handler runs on the thread behind
     * pendientes.uiHandler.
     */
    private void postCode(String code)
	{
		pendientes.uiHandler.post(new CardReaderHandler(this, code, code));
	}
    
	@Override
	public void run()
	{
		if (pendientes.proximityReaderModel.contains("CASIO")) 
		{	
    		if ( pendientes.proximityReaderModel.equals("CASIO V-R100")) 
    		{
    			serialCom = new SerialCom();
				// The port defaults to 1; "COM1" to "COM4" map to 1 through 4, and any other name
				// or null keeps 1, so "COM3" gives 3.
				int port = 1;
				
				if ( AppUtils.nullToEmpty(pendientes.proximityPort).equals("COM1")) port=1;
				if ( AppUtils.nullToEmpty(pendientes.proximityPort).equals("COM2")) port=2;
				if ( AppUtils.nullToEmpty(pendientes.proximityPort).equals("COM3")) port=3;
				if ( AppUtils.nullToEmpty(pendientes.proximityPort).equals("COM4")) port=4;
	    		// The port is opened, configured and given its control setting before the first
	    		// read.
	    		serialCom.open(port, 1, "localhost");  				
				serialCom.connectCom(3, 8,0, 0 , 0);
				serialCom.setControl(0);
			    
	        	// Holds partial data across reads until a line end arrives.
	        	String retorno = "";
	            
	    		// Loops forever, and an exception in any pass is swallowed so that the next pass
	    		// starts.
	    		while (true)
	    		{
					try
					{
						// A new zero-filled buffer is used on each pass. Only the bytes that
						// the read reports are decoded, so no padding enters the code.
						byte result[] = new byte[24];
						
							// Only the byte count returned here is decoded, so the rest of the
							// buffer never enters the code.
							int leidos = serialCom.readData(result);
							if (leidos>0)
							{
								try 
								{
									retorno = retorno + new String(result, 0, leidos, "US-ASCII");
								}
								catch (UnsupportedEncodingException e)
								{
									retorno = null;
									try 
									{
										e.printStackTrace();
									} 
									catch (Exception e2) 
									{
									}
								}
		
								// For example, reads of "12AB" and then "34\r\n" build
								// "12AB34\r\n", which is posted as "12AB34" before the buffer is
								// reset. Even an empty result is posted on this path.
								if (AppUtils.nullToEmpty(retorno).contains("\r") || AppUtils.nullToEmpty(retorno).contains("\n"))
								{				
									// trim removes line breaks at the ends, and replace also
									// removes any that fall inside the text.
									retorno = retorno.trim().replace("\r", "");
									retorno = retorno.trim().replace("\n", "");
																	
									postCode(retorno.trim());
									retorno = "";
								}
							}
						
						try 
						{
							// A 200 ms pause between polls keeps the loop from spinning, and an
							// interrupt is ignored.
							Thread.sleep(200);
						} 
						catch (Exception e) 
						{}
						
						try
						{	
							byte status[] = new byte[6];
							serialCom.getStatus(status);
						}
						catch(Exception e)
						{
						}
					} 	            		
					catch(Exception e)
					{
	            	} 
	    		}
    		}
    		else
    		{
    			// Uses the same framing as the V-R100 path, but reads through CloseReportListener
    			// and keeps that device in the static field.
    			proximityDevice = new CloseReportListener();
				int port = 1;
				
				if ( AppUtils.nullToEmpty(pendientes.proximityPort).equals("COM1")) port=1;
				if ( AppUtils.nullToEmpty(pendientes.proximityPort).equals("COM2")) port=2;
				if ( AppUtils.nullToEmpty(pendientes.proximityPort).equals("COM3")) port=3;
				if ( AppUtils.nullToEmpty(pendientes.proximityPort).equals("COM4")) port=4;
				proximityDevice.open(port, 1, "localhost");  				
				proximityDevice.connectCom(3, 8, 0,0 , 0);
				proximityDevice.setControl(0);
			    
	        	String retorno = "";
	            
	            // An exception during the read part of a pass skips that pass's status poll
	            // through continue.
	            while(true)
	            {
	            	try
					{
	            		byte result[] = new byte[24]; 
						int leidos = proximityDevice.readData(result);
						if (leidos>0)
						{
							try 
							{
								retorno = retorno + new String(result, 0, leidos, "US-ASCII");
							}
							catch (UnsupportedEncodingException e) 
							{
								retorno = null;
								try {
									e.printStackTrace();
								} catch (Exception e2) {
								}
							}
							
							if (AppUtils.nullToEmpty(retorno).contains("\r") || AppUtils.nullToEmpty(retorno).contains("\n"))
							{				
								retorno = retorno.trim().replace("\r", "");
								retorno = retorno.trim().replace("\n", "");
															
								postCode(retorno.trim());
								retorno = "";
							}
						}
						
						try 
						{
							Thread.sleep(200);
						} 
						catch (Exception e) 
						{}
						
					}
	            	catch (SecurityException e) {
	            		continue;
					} catch (InvalidParameterException e) {
						continue;
					}
					catch(Exception e){
						
						e.toString();
						continue;
					}
	            	
	            	try{	
					byte status[] = new byte[6];
					proximityDevice.getStatus(status);
	        		}
	            	catch (SecurityException e) {
					} catch (InvalidParameterException e) {
					}
					catch(Exception e){
							
							e.toString();
					}
	            	
	            }
    		}
    	}
    	else
    	{
	        SerialPort mSerialPort = null;
	        // For models other than CASIO, the port setting is a device file path rather than a
	        // COM name.
	        String Tiene = pendientes.proximityPort;
	 		try 
			{
	            // An empty path goes to the InvalidParameterException catch, and a null path
	            // throws a NullPointerException that the last catch logs. Either way mSerialPort
	            // stays null.
	            if (Tiene.length() == 0) throw new InvalidParameterException();
	            mSerialPort = new SerialPort(new File(Tiene), 9600, 0);
	        } 
	 		catch (SecurityException e) 
			{
	        	Logger2.log("2 - Abriendo Puerto Proximidad "+ AppUtils.nullToEmpty(pendientes.proximityPort)+" "+e.toString());
			} 
			catch (IOException e) 
			{
				Logger2.log("3 - Abriendo Puerto Proximidad "+ AppUtils.nullToEmpty(pendientes.proximityPort)+" "+e.toString());   	            
			} 
			catch (InvalidParameterException e) 
			{
				Logger2.log("4 - Abriendo Puerto Proximidad "+ AppUtils.nullToEmpty(pendientes.proximityPort)+" "+e.toString());		
			} 
	 		catch (Exception e) 
			{
				Logger2.log("5 - Abriendo Puerto Proximidad "+ AppUtils.nullToEmpty(pendientes.proximityPort)+" "+e.toString());		
			}
	 		
	 		// Without an open port nothing is read; the failure is written to the database log and
	 		// run returns.
	 		if (mSerialPort != null)
	 		{
	 			InputStream mInputStream = mSerialPort.getInputStream();
	 			byte[] buffer = new byte[64];
	 			String tarjeta = "";
	 			int size;
	
	 			while (true)
	 			{
		 			try 
		 			{
		 				// A null stream ends the thread.
		 				if (mInputStream == null) return;
		 				
		 				// read blocks until data is available, so this path has no sleep, unlike
		 				// the CASIO paths.
		 				size = mInputStream.read(buffer);
		 	            
		 	            if (size > 0 && tarjeta!=null)
		 	            {
		 					// Decoded with the platform default charset, not US-ASCII as on the
		 					// CASIO paths.
		 					tarjeta = tarjeta + new String(buffer, 0, size);
		 					
		 					if ((tarjeta.contains("\r") || tarjeta.contains("\n")))
		 					{
		 					    tarjeta = tarjeta.replace("\r", "");
		 					    tarjeta = tarjeta.replace("\n", "");
		 		        	  
		 					    Log.e("proxi","envio:"+tarjeta+" "+size);
		 		        	    // Unlike the CASIO paths, a blank code such as a lone line break
		 		        	    // is not posted, but it still resets the buffer.
		 		        	    if (!tarjeta.trim().equals(""))
		 		        	    {
		 		        	    	postCode(tarjeta);		 		        	    	
		 		        	    }
		 					
		 						tarjeta="";
		 		          	} 
		 	            }
		 				
		 			} 
			 		catch (IOException e) 
			 		{
							// An I/O failure ends the thread, while any other exception is logged
							// and the loop continues.
							e.printStackTrace();
							return;
				    }
		 			catch (Exception ex)
		 			{
		 				pendientes.db.logMessage("ERROR LECTURA PROXIMIDAD " + ex.toString());
		 			}			
	 			}
	 			
	 		}
	 		else
	 		{
	 			pendientes.db.logMessage("ERROR LECTURA PROXIMIDAD mSerialPort NULO");	 			
	 		}
    	}
	}
}
