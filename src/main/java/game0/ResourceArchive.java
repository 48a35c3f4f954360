/*
 * Loads a packed archive of named files and returns its entries as images. The stream holds an
 * unsigned byte entry count, then, for each entry, a byte name length, the encoded name and an
 * unsigned short size, followed by all entry data in one block. Names and data are XOR-decoded
 * with the same repeating key into one array with per-entry offsets, and getImage finds an entry
 * by exact name.
 */
package game0;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

public final class ResourceArchive {

	private int[] offsets;
	private int[] sizes;
	private byte[] data;
	private String[] names;
	// XOR key for archive entries (placeholder)
	private byte[] key =
	{ 80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82 };
	private int keyLength;
	private int count;

	private void readIndex( DataInputStream in )
	{
		keyLength = key.length;
		try {
			count = in.readUnsignedByte();
			names = new String[count];
			offsets = new int[count];
			sizes = new int[count];

			int dataOffset = 0;
			int totalData = 0;

			for ( int i = 0; i < count; i++ ) {
				// The length byte is read as signed, so a name must be at most 127 bytes long.
				byte[] chunk = new byte[in.readByte()];

				in.read( chunk );
				xorDecode( chunk );

				names[i] = new String( chunk );
				offsets[i] = dataOffset;
				sizes[i] = in.readUnsignedShort();
				// Offsets are running totals of the sizes, so entries of 100 and 50 bytes start at
				// 0 and 100 in the data array.
				dataOffset += sizes[i];
				totalData += sizes[i];
			}

			data = new byte[totalData];

			in.readFully( data );
			xorDecode( data );
			in.close();

		} catch ( IOException ignore ) {
		}

		try {
			in.close();
		} catch ( IOException ignore ) {
		}
	}

	private void xorDecode( byte[] bytes )
	{
		int length = bytes.length;

		for ( int i = 0; i < length; i++ ) {
			// The key position restarts at every call, so each name and the data block are each
			// decoded from key byte 0.
			bytes[i] ^= key[i % keyLength];
		}
	}

	public final Image getImage( String nameA )
	{
		int i = 0;

		while ( i < count ) {
			if ( names[i].compareTo( nameA ) == 0 ) {
				return Image.createImage( data, offsets[i], sizes[i] );
			}

			i++;
		}

		// A name that is not found prints a message and returns null.
		System.out.println( new StringBuffer( "[ae] File '" ).append( nameA )
				.append( "' not found!" ) );

		return null;
	}

	public ResourceArchive( String name )
	{
		InputStream in = ResourceStreams.open( name );

		readIndex( new DataInputStream( in ) );

		try {
			in.close();
		} catch ( IOException ignore ) {
		}
	}

	public ResourceArchive( byte[] array )
	{
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				array );

		readIndex( new DataInputStream( byteArrayInputStream ) );

		try {
			byteArrayInputStream.close();
		} catch ( IOException ignore ) {
		}
	}
}
