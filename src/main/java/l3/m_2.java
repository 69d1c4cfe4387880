package l3;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

/**
 * Pager-style handle over a ParcelFileDescriptor. Each call to a() rewinds it and returns the same
 * descriptor. b() never closes it.
 */
public final class m_2 implements e_2<ParcelFileDescriptor> {
    public final b_2 a;

    public static final class b_2 {

        public final ParcelFileDescriptor a;

        public b_2(ParcelFileDescriptor parcelFileDescriptor) {
            this.a = parcelFileDescriptor;
        }
    }

    @Override
    public ParcelFileDescriptor a() throws IOException {
        b_2 holder = this.a;
        try {
            // Rewind to offset 0 so each caller reads from the start, whatever an earlier reader
            // consumed.
            Os.lseek(
                    holder.a.getFileDescriptor(),
                    0L,
                    OsConstants.SEEK_SET
            );
            return holder.a;
        } catch (ErrnoException errno) {
            // Report the lseek failure through the IOException that a() declares.
            throw new IOException(errno);
        }
    }

    @Override
    public void b() {
        // Do nothing.
    }

    public m_2(ParcelFileDescriptor parcelFileDescriptor) {
        a = new b_2(parcelFileDescriptor);
    }

    public static final class a implements e_2.a {
        @Override
        public e_2 b(Object descriptor) {
            // Throws ClassCastException for anything that is not a ParcelFileDescriptor.
            return new m_2((ParcelFileDescriptor) descriptor);
        }

        @Override
        public Class<ParcelFileDescriptor> a() {
            return ParcelFileDescriptor.class;
        }
    }
}
