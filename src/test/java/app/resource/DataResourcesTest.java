/*
 * Robolectric tests for four data holders. A byte array resource must hand back its data. A
 * ByteBuffer resource and a file-descriptor handle must each return the same object from
 * rewindAndGet, reset to offset 0. An asset fetcher must open a stream by asset path and close it.
 */
package app.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class DataResourcesTest {
    @Test
    public void byteArrayResourceHandsBackItsBytes() {
        byte[] bytes = {1, 2, 3};
        ByteArrayResource resource = new ByteArrayResource(bytes);
        // The resource returns the very array rather than a copy, and reports the array's length
        // as its size.
        assertSame(bytes, resource.get());
        assertEquals(3, resource.getSize());
        assertEquals(byte[].class, resource.getResourceClass());
    }

    @Test
    public void byteBufferResourceFromItsFactoryRewindsOnEveryLoad() throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {4, 5, 6});
        ByteBufferResource resource = (ByteBufferResource) new ByteBufferResource.Factory().build(buffer);

        // Reading one byte moves the position to 1, so the next rewindAndGet has something to
        // undo.
        resource.rewindAndGet().get();
        ByteBuffer loaded = resource.rewindAndGet();

        assertSame(buffer, loaded);
        assertEquals(0, loaded.position());
    }

    @Test
    public void fileDescriptorHandleRewindsToTheStart() throws Exception {
        // The temp file is empty, but seeking past its end is still allowed, so the offset check
        // does not depend on the file's content.
        File file = File.createTempFile("data", ".bin");
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        ParcelFileDescriptorRewinder handle = (ParcelFileDescriptorRewinder) new ParcelFileDescriptorRewinder.Factory().build(descriptor);
        // An earlier reader left the descriptor at offset 2.
        Os.lseek(descriptor.getFileDescriptor(), 2, OsConstants.SEEK_SET);

        assertSame(descriptor, handle.rewindAndGet());

        // Seeking by 0 from SEEK_CUR moves nothing and returns the current offset, which must be 0
        // after the rewind.
        assertEquals(0, Os.lseek(descriptor.getFileDescriptor(), 0, OsConstants.SEEK_CUR));
    }

    @Test
    public void assetFetcherOpensAndClosesTheAsset() throws IOException {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        StreamAssetPathFetcher fetcher = new StreamAssetPathFetcher(assets, "font/roboto_medium_4.ttf");

        // The same AssetManager and path are passed again here, and the stream is closed through
        // the fetcher before the bytes are compared.
        InputStream stream = fetcher.loadResource(assets, "font/roboto_medium_4.ttf");
        byte[] head = new byte[4];
        assertEquals(4, stream.read(head));
        fetcher.close(stream);

        // A TrueType font starts with the sfnt version 0x00010000.
        assertArrayEquals(new byte[] {0, 1, 0, 0}, head);
        assertEquals(InputStream.class, fetcher.getDataClass());
    }
}
