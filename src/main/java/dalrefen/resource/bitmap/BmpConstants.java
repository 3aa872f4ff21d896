/*
 * Byte offsets within Windows BMP headers: bf values index the 14-byte file header and bi values
 * the 40-byte info header, each counted from that header's own start.
 */
package dalrefen.resource.bitmap;

/**
 * Data file offsets for Windows BMP headers
 *
 */
public interface BmpConstants 
{
  /**
   * BMP_COLORMAPSIZE fits two 4-byte palette entries.
   */
  public static final int 
    BMP_HEADERSIZE = 14,
    BMP_INFOHEADERSIZE = 40,
    BMP_COLORMAPSIZE = 8,
    BMP_bfType = 0x0000,
    BMP_bfSize = 0x0002,
    BMP_bfReserved = 0x0006,
    BMP_bfOffBits = 0x000a,
    BMP_biSize = 0x0000,
    BMP_biWidth = 0x0004,
    BMP_biHeight = 0x0008,
    BMP_biPlanes = 0x000c,
    BMP_biBitCount = 0x000e,
    BMP_biCompression = 0x0010,
    BMP_biSizeImage = 0x0014,
    BMP_biXPelsPerMeter = 0x0018,
    BMP_biYPelsPerMeter = 0x001c,
    BMP_biClrUsed = 0x0020,
    BMP_biClrImportant = 0x0024;

}
