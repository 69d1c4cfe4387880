/*
 * Lets Glide read one file descriptor several times. The factory wraps each descriptor in a
 * rewinder, and the rewinder's Holder keeps it. Every rewindAndGet() seeks the descriptor back to
 * offset 0 before handing it out. The descriptor is shared, not copied, so every caller reads
 * through the same file offset, and one reader's progress moves that offset for the next reader.
 * Closing stays with whoever opened the descriptor.
 */
package app.resource;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;

/**
 * Rewinder over a ParcelFileDescriptor. Each call to rewindAndGet() rewinds it and returns the same
 * descriptor. cleanup() never closes it.
 */
public final class ParcelFileDescriptorRewinder implements DataRewinder<ParcelFileDescriptor> {
    public final Holder holder;

    public static final class Holder {

        public final ParcelFileDescriptor descriptor;

        public Holder(ParcelFileDescriptor parcelFileDescriptor) {
            this.descriptor = parcelFileDescriptor;
        }
    }

    @Override
    public ParcelFileDescriptor rewindAndGet() throws IOException {
        try {
            // Rewind to offset 0 so each caller reads from the start, whatever an earlier reader
            // consumed.
            Os.lseek(
                    holder.descriptor.getFileDescriptor(),
                    0L,
                    OsConstants.SEEK_SET
            );
            // The same descriptor object is returned each time, so a reader must not close it
            // while later rewinds may follow; lseek on a closed descriptor ends up as the
            // IOException below.
            return holder.descriptor;
        } catch (ErrnoException errno) {
            // Report the lseek failure through the IOException that rewindAndGet() declares.
            throw new IOException(errno);
        }
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    public ParcelFileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
        holder = new Holder(parcelFileDescriptor);
    }

    public static final class Factory implements DataRewinder.Factory<ParcelFileDescriptor> {
        @Override
        public DataRewinder<ParcelFileDescriptor> build(ParcelFileDescriptor descriptor) {
            // A new rewinder per descriptor; the Holder field is final, so the wrapped descriptor
            // cannot be swapped after build.
            return new ParcelFileDescriptorRewinder(descriptor);
        }

        @Override
        public Class<ParcelFileDescriptor> getDataClass() {
            return ParcelFileDescriptor.class;
        }
    }
}
