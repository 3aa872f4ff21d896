package dalrefen.resource.bitmap;

import java.io.IOException;
import java.io.OutputStream;

import dalrefen.resource.ResByte;

/**
 * Represents a bitmap as it occurs in a Palm resource.
 *
 */
public class PilotBitmap
{
  /**
   * Constructs a bitmap from ResByte data
   */
  public PilotBitmap(ResByte res)
  {
    // The header holds width, height, bytes per row and a flags word whose top bit marks
    // compression.
    x=res.getNextWord();
    y=res.getNextWord();
    bytes_per_row=res.getNextWord();
    if ((res.getNextWord()& 0x8000)==0) compressed=false;
    else compressed=true;
    // Rows too narrow for x bits are rejected, e.g. x of 20 needs at least 3 bytes per row; long
    // math avoids overflow.
    if (x<0 || y<0 || bytes_per_row<0 || (y>0 && (long)bytes_per_row*8<x))
      throw new ArrayIndexOutOfBoundsException("illegal bitmap dimensions");
    res.setPtr(16);
    int i=0,j=0;
    byte[] b,c;
    if (compressed)
      {
        // each control byte tells which of the next 8 bytes are new;
        // the others are copied from the previous row
        c=res.toByteArray();
        // every group of up to 8 row bytes needs at least one control byte
        if ((long)y*((bytes_per_row+7)/8)>(long)c.length-18
            || 16L+(long)y*bytes_per_row>Integer.MAX_VALUE)
          throw new ArrayIndexOutOfBoundsException("bitmap data too short");
        // The first 16 bytes stay zero so pixel offsets match the uncompressed layout.
        b=new byte[16+y*bytes_per_row];
        // This skips a word, so the control stream starts at offset 18.
        res.getNextWord();
        byte control=0;
        int cptr=18;
        for (j=0; j<y; j++)
          {
            for (i=0; i<bytes_per_row; i++)
              {
                if ((i%8)==0) control=c[cptr++];
                if (((control<<(i%8))&0x80)==0)
                  b[j*bytes_per_row+i+16]=b[(j-1)*bytes_per_row+i+16];
                else
                  b[j*bytes_per_row+i+16]=c[cptr++];
              }
          }
        }
    else b=res.toByteArray();
    if (16L+(long)y*bytes_per_row>b.length)
      throw new ArrayIndexOutOfBoundsException("bitmap data too short");
    pix=new int[x][y];
    for (j=0; j<y; j++)
      for (i=0; i<x; i++)
        {
          // Bits are most significant first: pixel i is bit 7-i%8 of byte i/8 in its row.
          byte pixel=b[16+j*bytes_per_row+i/8];
          if ((pixel & (1<<(7-i%8)))==0) pix[i][j]=0;
          else pix[i][j]=1;
        }
  }

  public void saveBitmap(OutputStream out, Converter converter) throws IOException
  {
    converter.save(pix,x,y,1,out);
  }
    

  int pix[][];
  int x,y;
  public boolean compressed;
  int bytes_per_row;
}
