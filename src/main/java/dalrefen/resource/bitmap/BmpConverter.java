/*
 * Writes a pixel grid as an uncompressed 1-bit Windows BMP. It fills the 14-byte file header and
 * 40-byte info header with little-endian helpers, builds a two-entry palette, and packs pixels
 * eight per byte into bottom-up padded rows. It then writes the four blocks to the stream in that
 * order.
 */
package dalrefen.resource.bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a PilotBitmap in Windows BMP format as a 1-bit, two-tone
 * bitmap. Every non-zero pixel is written as black.
 * 
 */
public class BmpConverter implements Converter, BmpConstants 
{

  public BmpConverter()
  {
  }

  public void save(int[][] pix, int x, int y, int gray, OutputStream out) throws IOException
  {
    byte[]
      header = new byte[BMP_HEADERSIZE],
      infoheader = new byte[BMP_INFOHEADERSIZE],
      colormap = new byte[BMP_COLORMAPSIZE];
    // Each row is padded to whole 4-byte words: x=20 gives pitch 4, and x=33 gives pitch 8.
    int 
      pitch = 4+((x-1)/32)*4,
      imagesize = y*pitch,
      dataoffset = BMP_HEADERSIZE+BMP_INFOHEADERSIZE+BMP_COLORMAPSIZE,
      filesize = imagesize+dataoffset;
    
    header[BMP_bfType]='B';
    header[BMP_bfType+1]='M';
    writeLEDWord(filesize,header,BMP_bfSize);
    writeLEDWord(0,header,BMP_bfReserved);
    writeLEDWord(dataoffset,header,BMP_bfOffBits);

    writeLEDWord(BMP_INFOHEADERSIZE,infoheader,BMP_biSize);
    writeLEDWord(x,infoheader,BMP_biWidth);
    writeLEDWord(y,infoheader,BMP_biHeight);
    writeLEWord(1,infoheader,BMP_biPlanes);
    writeLEWord(1,infoheader,BMP_biBitCount);
    writeLEDWord(0,infoheader,BMP_biCompression);
    writeLEDWord(imagesize,infoheader,BMP_biSizeImage);
    writeLEDWord(0,infoheader,BMP_biXPelsPerMeter);
    writeLEDWord(0,infoheader,BMP_biYPelsPerMeter);
    writeLEDWord(0,infoheader,BMP_biClrUsed);
    writeLEDWord(0,infoheader,BMP_biClrImportant);
    
    // Palette index 0 is black and index 1 is white, so a set bit shows white.
    writeColor(colormap,0,0,0,0);
    writeColor(colormap,1,255,255,255);

    byte[] data=new byte[imagesize];
    int dptr=0;

    // BMP rows are stored bottom-up, each padded to a multiple of 4 bytes
    int i,j,k;
    // A positive biHeight marks bottom-up storage, so the last pixel row is written first.
    for (i=y-1; i>=0; i--)
      {
        for (j=0; j<pitch; j++)
          {
            int val=0;
            // Bit 7 holds the leftmost pixel of each byte, and bits past the width stay zero as
            // padding.
            for (k=7; k>=0; k--)
              if (j*8+(7-k)<x)
                {
                  // Zero pixels set their bit, selecting white; non-zero pixels clear it,
                  // selecting black.
                  if (pix[j*8+(7-k)][i]==0) val|=1<<k;
                  else val&=~(1<<k);
                }
            data[dptr++]=(byte)val;
          }
      }

    out.write(header);
    out.write(infoheader);
    out.write(colormap);
    out.write(data);
  }

  public String getExt()
  {
    return "bmp";
  }

  private void writeLEWord(int w, byte[] b, int offset)
  {
    b[offset]=(byte)(w&0x000000ff);
    b[offset+1]=(byte)((w&0x0000ff00)>>8);
  }

  /**
   * Stores the low byte first, as the BMP headers are little-endian.
   */
  private void writeLEDWord(int dw, byte[] b, int offset)
  {
    b[offset]=(byte)(dw&0x000000ff);
    b[offset+1]=(byte)((dw&0x0000ff00)>>8);
    b[offset+2]=(byte)((dw&0x00ff0000)>>16);
    b[offset+3]=(byte)((dw&0xff000000)>>24);
  }

  private void writeColor(byte[] b, int i, int r, int g, int bl)
  {
    int offset=i*4;
    b[offset++]=(byte)r;
    b[offset++]=(byte)g;
    b[offset++]=(byte)bl;
    b[offset++]=(byte)0;
  }
}
