/*
 * While open, queues printed strings and written byte arrays in call order and hands the whole
 * batch to the subclass's deliver on flush or close. While closed, output is dropped without
 * error.
 */
package escpos.backend;

import java.util.ArrayList;
import java.util.List;

public abstract class EscPosBackendBase implements PrintBackend {
  private List<Object> buffer = new ArrayList();
  private boolean open = false;

  public EscPosBackendBase() {
  }

  public void close() {
    if(this.open) {
      // The open flag is cleared first, so print and write called from inside deliver are dropped.
      this.open = false;
      // A new list is swapped in before deliver, so output queued during delivery waits for the
      // next batch, and if deliver throws this batch is lost.
      List<Object> oldBuffer = this.buffer;
      this.buffer = new ArrayList();
      this.deliver(oldBuffer);
    }
  }

  public void flush() {
    if(this.open) {
      List<Object> oldBuffer = this.buffer;
      this.buffer = new ArrayList();
      this.deliver(oldBuffer);
    }
  }

  public void open() {
    if(!this.open) {
      this.open = true;
      this.buffer = new ArrayList();
    }
  }

  public void print(String string) {
    if(this.open) {
      this.buffer.add(string);
    }
  }

  public void write(byte[] buffer) {
    if(this.open) {
      this.buffer.add(buffer);
    }
  }

  public int read(byte[] buffer, int offset, int length) {
    return BackendUtils.read(this, buffer, offset, length);
  }

  public int read(byte[] buffer) {
    return BackendUtils.read(this, buffer);
  }

  protected abstract void deliver(List<Object> items);
}
