package oracle.i18n.demo.lcsd;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.i18n.lcsd.LCSDResultSet;
import oracle.i18n.lcsd.LCSDetector;

/**
 * DetectorInputStream
 */

public class DetectorInputStream extends FilterInputStream
{
  /** Default size of byte buffer */
  private static final int M_DEFAULT_BUFFER_SIZE = 1024;

  /** byte buffer */
  protected byte[] m_buffer;

  /** current position in the buffer */
  protected int m_position;

  /** counter for the buffer */
  protected int m_counter;

  /** Language and character set detection object */
  protected LCSDetector m_lcsd = new LCSDetector();

  /** Create a new instance of DetectorInputStream. */
   public DetectorInputStream(InputStream in_stream)
   {
     // Uses a 1024-byte initial buffer, which fill() grows as needed.
     this(in_stream, M_DEFAULT_BUFFER_SIZE); 
   }

   /**
    * Create a new instance of our DetectorInputStream.
    * @param in_stream input stream
    * @param size buffer size 
    */
   public DetectorInputStream(InputStream in_stream, int size)
   {
      super(in_stream);
      // A zero or negative size is rejected here because fill() doubles the buffer from its
      // counter, and a zero-length buffer would never grow.
      if (size <= 0)
        throw new IllegalArgumentException("Buffer size <= 0");
      this.m_buffer = new byte[size];
   }

   /**
    * Detect language and character set for buffered text.
    * @return detection result
    */
   public synchronized LCSDResultSet detect() throws IOException
   {
     // Reads one more chunk so the result also covers input the caller has not consumed yet. The
     // detector accumulates every byte it has been given, including bytes already returned by
     // read.
     fill();
     return (m_lcsd.getResult());
   }

   /** Make sure the stream is open. */
   private void ensureOpen() throws IOException
   {
      if (in == null)
         throw new IOException("Stream closed");
   }

   /** Fill buffer from input stream. */
   private void fill() throws IOException
   {
     // The buffer is full, so it doubles and keeps every byte read so far. For example, counter
     // 1024 gives a 2048-byte buffer with the first 1024 bytes copied over.
     if (m_counter >= m_buffer.length)
     {
       byte[] newbuf = new byte[m_counter * 2];
       System.arraycopy(m_buffer, 0, newbuf, 0, m_counter);
       m_buffer = newbuf;
     }

      // Appends after the buffered bytes, so bytes not yet read are kept; a read returning -1 or 0
      // leaves the counter as it was.
      int n = in.read(m_buffer, m_counter, (m_buffer.length - m_counter));

      if (n > 0)
      {
         try
         {
           // Only the newly read bytes are passed on, since earlier bytes were already fed to the
           // detector.
           m_lcsd.detect(m_buffer, m_counter, n);
         }
         catch (Exception e)
         {
           System.out.println(m_counter + ", " + n);
         }

         m_counter += n;
      }
   }

   /** Read a byte from the stream. */
   public synchronized int read() throws IOException
   {
      ensureOpen();
      if (m_position >= m_counter)
      {
         fill();
         if (m_position >= m_counter)
            return -1;
      }
      return m_buffer[m_position++] & 0xff;
   }

   /** Read bytes to the buffer passed in. */
   public synchronized int read(byte[] buf, int offset, int length)
                                                         throws IOException
   {
      ensureOpen();
      // The OR is negative if any operand is negative. This catches a negative offset or length,
      // an int overflow of offset + length, and a range past the end of buf.
      if ((offset | length | offset + length | buf.length - (offset + length)) < 0)
         throw new IndexOutOfBoundsException();
      if (length == 0)
         return 0;

      int n = read1(buf, offset, length);
      if (n <= 0)
         return n;
      // Keeps filling only while the underlying stream reports bytes it can deliver without
      // blocking.
      while ((n < length) && (in.available() > 0))
      {
         int n1 = read1(buf, offset + n, length - n);
         if (n1 <= 0)
            break;
         n += n1;
      }
      return n;
   }

   /** Read bytes to the buffer passed in, through the internal buffer. */
   private synchronized int read1(byte[] buf, int offset, int length)
                                                        throws IOException
   {
      int avail = m_counter - m_position;
      if (avail <= 0)
      {
         // Requests at least as large as the buffer bypass it. Those bytes still reach the
         // detector but are not kept in m_buffer.
         if (length >= m_buffer.length)
         {
            int n = in.read(buf, offset, length);

            if (n > 0)
               m_lcsd.detect(buf, offset, n);

            return n;
         }
         fill();
         avail = m_counter - m_position;
         if (avail <= 0)
            return -1;
      }
      int n = (avail < length) ? avail : length;
      System.arraycopy(m_buffer, m_position, buf, offset, n);
      m_position += n;
      return n;
   }

   /** Return available bytes. */
   public synchronized int available() throws IOException
   {
      ensureOpen();
      return (m_counter - m_position) + in.available();
   }

   /** Close the stream; ensureOpen() then rejects further reads. */
   public synchronized void close() throws IOException
   {
      if (in != null)
      {
         in.close();
         in = null;
      }
   }

   /** Skip bytes in input stream. */
   public synchronized long skip(long n) throws IOException
   {
      ensureOpen();
      if (n <= 0) return 0;
      long avail = m_counter - m_position;
      // With nothing buffered, skipped bytes are consumed directly from the underlying stream and
      // never reach the detector.
      if (avail <= 0)
         return in.skip(n);
      long skipped = (avail < n) ? avail : n;
      m_position += skipped;
      return skipped;
   }

}
