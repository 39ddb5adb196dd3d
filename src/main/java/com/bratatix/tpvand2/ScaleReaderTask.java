/*
 * Reads weights from a serial scale on whatever thread runs it and posts each reading to
 * pendientes.uiHandler as a WeightUpdateTask. Models whose name contains CASIO use the SerialCom
 * API: the V-R100 keeps the port in an instance field and other models keep it in the static
 * casioPort. Both CASIO paths join trimmed 24-byte reads until at least 9 characters arrive. Any
 * other model opens the port path as a 9600-baud SerialPort and parses the newest line holding "+"
 * and "kg", posting it only when it differs from the last value. An interrupt ends every read
 * loop, and if no port can be opened a SerialPortErrorTask is posted instead.
 */
package com.bratatix.tpvand2;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import jp.co.casio.caios.framework.device.SerialCom;

public class ScaleReaderTask implements Runnable {
   private String model;
   /**
    * Static, so one port is shared by all instances, and each non-V-R100 CASIO run replaces it.
    */
   static SerialCom casioPort;
   /**
    * Used only in the generic serial branch, to skip posting a weight equal to the previous one.
    */
   private String lastWeight = "";
   /**
    * A COM1 to COM4 name for CASIO models, or a device file path for other models.
    */
   private String port;
   private SerialCom serialCom;

   public ScaleReaderTask(String model, String port) {
      this.model = model;
      this.port = port;
   }

   public void run() {
      byte[] status;
      byte[] buffer;
      if(this.model.contains("CASIO")) {
         boolean isVr100 = this.model.equals("CASIO V-R100");
         if(isVr100) {
            this.serialCom = new SerialCom();
            if(AppUtils.nullToEmpty(this.port).equals("COM1")) {
               ;
            }

            // The default of 1 covers COM1 and any other or null name; for example, "COM3" gives
            // 3.
            int portNumber = 1;
            if(AppUtils.nullToEmpty(this.port).equals("COM2")) {
               portNumber = 2;
            }

            if(AppUtils.nullToEmpty(this.port).equals("COM3")) {
               portNumber = 3;
            }

            if(AppUtils.nullToEmpty(this.port).equals("COM4")) {
               portNumber = 4;
            }

            // The port is opened and configured once, before the read loop starts.
            this.serialCom.open(portNumber, 1, "localhost");
            this.serialCom.connectCom(3, 8, 0, 0, 0);
            this.serialCom.setControl(0);

            String received = "";
            // Polls until the thread is interrupted; an exception inside one pass is caught and
            // the loop goes on.
            while(!Thread.currentThread().isInterrupted()) {
               try {
                  buffer = new byte[24];
                  if(this.serialCom.readData(buffer) > 0) {
                     try {
                        // Unfilled bytes of the 24-byte buffer stay zero, and trim removes them
                        // along with spaces and line ends before the chunk is appended.
                        received = received + (new String(buffer, "US-ASCII")).trim();
                     } catch (UnsupportedEncodingException e) {
                        try {
                           e.printStackTrace();
                           received = null;
                        } catch (Exception ex) {
                           received = null;
                           continue;
                        }
                     }

                     // A reading is posted once the joined text reaches 9 or more characters,
                     // after which the text restarts; for example, chunks of 5 and then 4
                     // characters post the 9-character result.
                     if(AppUtils.nullToEmpty(received).trim().length() >= 9) {
                        this.postWeight(received.trim());
                        received = "";
                     }
                  }

                  status = new byte[6];
                  this.serialCom.getStatus(status);
               } catch (Exception e) {
               }
            }
            // Reached only after an interrupt ends the loop, and closes the port.
            this.serialCom.close();
         } else {
            // Same read-and-post steps as the V-R100 branch, but the port is held in the static
            // casioPort.
            casioPort = new SerialCom();

            if(AppUtils.nullToEmpty(this.port).equals("COM1")) {
               ;
            }

            int portNumber = 1;
            if(AppUtils.nullToEmpty(this.port).equals("COM2")) {
               portNumber = 2;
            }

            if(AppUtils.nullToEmpty(this.port).equals("COM3")) {
               portNumber = 3;
            }

            if(AppUtils.nullToEmpty(this.port).equals("COM4")) {
               portNumber = 4;
            }

            casioPort.open(portNumber, 1, "localhost");
            casioPort.connectCom(3, 8, 0, 0, 0);
            casioPort.setControl(0);

            String received = "";
            while(!Thread.currentThread().isInterrupted()) {
               try {
                  buffer = new byte[24];
                  if(casioPort.readData(buffer) > 0) {
                     try {
                        received = received + (new String(buffer, "US-ASCII")).trim();
                     } catch (UnsupportedEncodingException e) {
                        try {
                           e.printStackTrace();
                           received = null;
                        } catch (Exception ex) {
                           received = null;
                           continue;
                        }
                     }

                     if(AppUtils.nullToEmpty(received).trim().length() >= 9) {
                        this.postWeight(received.trim());
                        received = "";
                     }
                  }

                  status = new byte[6];
                  casioPort.getStatus(status);
               } catch (Exception e) {
               }
            }
            casioPort.close();
         }
      } else {
         String path = AppUtils.nullToEmpty(this.port);

         SerialPort serialPort = null;
         // An empty or null path skips opening, which leads to the error task below.
         if(path.length() != 0) {
            try {
               // A failure to open leaves serialPort null.
               serialPort = new SerialPort(new File(path), 9600, 0);
            } catch (Exception e) {
               ;
            }
         }

         if(serialPort != null) {
            try {
            InputStream input = serialPort.getInputStream();
            OutputStream output = serialPort.getOutputStream();
            // Writes the single byte value 100 once, before reading; if the write fails the task
            // returns and the finally block closes the port.
            buffer = new byte[]{Integer.valueOf(100).byteValue()};

            try {
               output.write(buffer);
               output.flush();
            } catch (IOException e) {
               e.printStackTrace();
               return;
            }

            while(true) {
               String received = "";

               while(true) {
                  // On interrupt, writes the byte value 115 and returns whether or not the write
                  // succeeds, and the finally block then closes the port.
                  if(Thread.currentThread().isInterrupted()) {
                     buffer = new byte[]{Integer.valueOf(115).byteValue()};

                     try {
                        output.write(buffer);
                        output.flush();
                        return;
                     } catch (IOException e) {
                        e.printStackTrace();
                        return;
                     }
                  }

                  try {
                     byte[] chunk = new byte[1024];
                     if(input == null) {
                        return;
                     }

                     // Blocking read of up to 1024 bytes, decoded with the platform default
                     // charset and appended to everything received since the last posted weight.
                     int read = input.read(chunk);
                     if(read > 0) {
                        received = received + new String(chunk, 0, read);
                        if(received != null) {
                           // Lines are split on carriage return and searched from the newest back.
                           String[] lines = received.split("\r");
                           String weight = "";
                           boolean found = false;

                           // takes the latest line with a "+" sign and a "kg" unit
                           int index;
                           for(index = lines.length - 1; index >= 0; --index) {
                              if(lines[index].contains("+")) {
                                 weight = lines[index];
                                 if(weight.contains("kg")) {
                                    // The cut keeps the eight characters just before the first
                                    // "kg", which removes the unit, so the loop ends after one
                                    // pass; for example, "+001.250kg" becomes "+001.250". Fewer
                                    // than eight characters before "kg" throws, and the generic
                                    // catch below logs it.
                                    for(; weight.contains("kg"); weight = weight.substring(weight.indexOf("kg") - 8, weight.indexOf("kg"))) {
                                       ;
                                    }

                                    // Only plus signs and newlines are removed, so "+001.250"
                                    // posts as "001.250" and any spaces stay.
                                    weight = weight.replace("+", "").replace("\n", "");
                                    found = true;
                                    break;
                                 }
                              }
                           }

                           // An unchanged weight is not posted again, and received is cleared only
                           // when a new weight is posted.
                           if(found && !weight.equals(this.lastWeight)) {
                              this.postWeight(weight);
                              received = "";
                              this.lastWeight = weight;
                           }
                        }
                     }
                  } catch (IOException e) {
                     // An IOException while reading ends the task, and the finally block closes
                     // the port.
                     e.printStackTrace();
                     return;
                  } catch (Exception e) {
                     Database dbSync = pendientes.db;
                     // Any other exception, such as a line too short to cut, is logged and reading
                     // continues.
                     Database.logMessage("ERROR LECTURA DE PESO " + e.toString());
                  }
               }
            }
            } finally {
               serialPort.close();
            }
         } else {
            // The error task is posted to the UI handler instead of running on this thread.
            pendientes.uiHandler.post(new SerialPortErrorTask(this));
         }

      }
   }

   private void postWeight(String weight) {
      // Readings reach the UI through pendientes.uiHandler instead of being applied from the
      // reading thread.
      pendientes.uiHandler.post(new WeightUpdateTask(this, weight));
   }
}
