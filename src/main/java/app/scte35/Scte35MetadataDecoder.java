/*
 * Decodes one SCTE-35 splice information section from a buffer into ExoPlayer Metadata. A
 * BitReader reads the packed header fields: the PTS adjustment, a 12-bit length and the command
 * type. A ByteReader, reset to the same bytes, reads the command body from byte 14 onward.
 * PTS-based times pass through a PtsAdjuster that is kept across calls and rebuilt when the
 * buffer's subsample offset changes. The command type selects a null, schedule, insert,
 * time-signal or private command, and any other type yields Metadata with no entries.
 */
package app.scte35;

import metadata.BufferMetadataDecoder;
import metadata.MetadataBuffer;

import util.BitReader;
import util.ByteReader;
import util.PtsAdjuster;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Scte35MetadataDecoder extends BufferMetadataDecoder {

    /**
     * This is the byte-aligned reader for the command body; it is reused across decode calls and
     * reset for each buffer.
     */
    public final ByteReader byteArray = new ByteReader();

    /**
     * This is the bit reader for the packed header; it is reset over the same bytes as byteArray.
     */
    public final BitReader bitArray = new BitReader();

    /**
     * The adjuster is created on the first decode and replaced only when the buffer's subsample
     * offset no longer matches, so later sections share it.
     */
    public PtsAdjuster timestampAdjuster;

    @Override
    public final Metadata decode(MetadataBuffer inputBuffer, ByteBuffer buffer) {
        PtsAdjuster adjuster = this.timestampAdjuster;
        // The adjuster is rebuilt when none exists yet or when its offset differs from the
        // buffer's. It is seeded with timeUs and then given timeUs minus subsampleOffsetUs as a
        // sample time.
        if (adjuster == null || inputBuffer.subsampleOffsetUs != adjuster.getOffsetUs()) {
            PtsAdjuster newAdjuster = new PtsAdjuster(inputBuffer.timeUs);
            this.timestampAdjuster = newAdjuster;
            newAdjuster.adjustSampleTime(inputBuffer.timeUs - inputBuffer.subsampleOffsetUs);
        }
        // buffer.array() needs an array-backed buffer, and limit rather than capacity bounds the
        // readable bytes.
        byte[] data = buffer.array();
        int size = buffer.limit();
        ByteReader reader = this.byteArray;
        reader.reset(data, size);
        BitReader header = this.bitArray;
        header.reset(data, size);
        header.skipBits(39);
        // The 33-bit PTS adjustment is assembled from a 1-bit high part shifted left by 32 and a
        // 32-bit low part, because readBits returns an int; for example, high 1 and low 0 give
        // 4294967296.
        long ptsAdjustment = (((long) header.readBits(1)) << 32) | ((long) header.readBits(32));
        // Skipping these 20 bits leaves the 12-bit length and then the 8-bit command type.
        header.skipBits(20);
        int sectionLength = header.readBits(12);
        int commandType = header.readBits(8);
        SpliceCommand spliceCommand = null;
        // The header spans 39+33+20+12+8 = 112 bits, which is 14 bytes, so the byte reader lands
        // exactly on the command body.
        reader.skipBytes(14);
        // Command types: 0 null, 4 schedule, 5 insert, 6 time signal, 255 private
        if (commandType == 0) {
            spliceCommand = new SpliceNullCommand();
        } else if (commandType != 255) {
            if (commandType != 4) {
                if (commandType != 5) {
                    if (commandType == 6) {
                        // The value returned by TimeSignalCommand.a is kept both raw and after
                        // adjustPts.
                        long spliceTime = TimeSignalCommand.a(ptsAdjustment, reader);
                        spliceCommand = new TimeSignalCommand(spliceTime, this.timestampAdjuster.adjustPts(spliceTime));
                    }
                } else {
                    // In an insert command, the event ID and the cancel byte always come first;
                    // the remaining fields are read only when bit 128 of the cancel byte is clear.
                    long spliceEventId = reader.readUnsignedInt();
                    boolean cancelIndicator = (reader.readUnsignedByte() & 128) != 0;
                    List components = Collections.emptyList();
                    boolean outOfNetwork = false;
                    boolean programSplice = false;
                    boolean hasDuration = false;
                    boolean spliceImmediate = false;
                    boolean autoReturn = false;
                    // The value -9223372036854775807 (Long.MIN_VALUE + 1) marks a time or duration
                    // that was not read; cancelled events keep it along with the zero defaults.
                    long spliceTime = -9223372036854775807L;
                    long breakDurationUs = -9223372036854775807L;
                    int uniqueProgramId = 0;
                    int availNum = 0;
                    int availsExpected = 0;
                    if (!cancelIndicator) {
                        // Flag bits from the top are: 128 out-of-network, 64 program splice, 32
                        // duration present, 16 splice immediate.
                        int flags = reader.readUnsignedByte();
                        outOfNetwork = (flags & 128) != 0;
                        programSplice = (flags & 64) != 0;
                        hasDuration = (flags & 32) != 0;
                        spliceImmediate = (flags & 16) != 0;
                        // A program-wide time is read only for a program splice that is not
                        // immediate; otherwise no bytes are consumed.
                        spliceTime = (!programSplice || spliceImmediate) ? -9223372036854775807L : TimeSignalCommand.a(ptsAdjustment, reader);
                        if (!programSplice) {
                            // The count is one unsigned byte, so 0 to 255 components follow. In an
                            // immediate splice each component carries only its tag and no time.
                            int componentCount = reader.readUnsignedByte();
                            components = new ArrayList(componentCount);
                            for (int i = 0; i < componentCount; i++) {
                                int componentTag = reader.readUnsignedByte();
                                long componentTime = !spliceImmediate ? TimeSignalCommand.a(ptsAdjustment, reader) : -9223372036854775807L;
                                components.add(new SpliceInsertCommand.ComponentSplice(componentTag, componentTime, this.timestampAdjuster.adjustPts(componentTime)));
                            }
                        }
                        if (hasDuration) {
                            long durationFlags = reader.readUnsignedByte();
                            autoReturn = (durationFlags & 128) != 0;
                            // The duration is 33 bits in 90 kHz ticks: bit 1 of the flag byte
                            // supplies the top bit ahead of 32 more bits. Multiplying by 1000 and
                            // dividing by 90 gives microseconds, so 90000 ticks become 1000000 us.
                            // Multiplying first keeps precision, and 2^33 * 1000 still fits in a
                            // long.
                            breakDurationUs = (((1 & durationFlags) << 32) | reader.readUnsignedInt()) * 1000 / 90;
                        }
                        // These three trailing fields come after all optional parts, so every
                        // skipped part must consume no bytes for them to line up.
                        uniqueProgramId = reader.readUnsignedShort();
                        availNum = reader.readUnsignedByte();
                        availsExpected = reader.readUnsignedByte();
                    }
                    spliceCommand = new SpliceInsertCommand(spliceEventId, cancelIndicator, outOfNetwork, programSplice, spliceImmediate, spliceTime, this.timestampAdjuster.adjustPts(spliceTime), components, autoReturn, breakDurationUs, uniqueProgramId, availNum, availsExpected);
                }
            } else {
                // A schedule command is a count byte (0 to 255) followed by that many events. Each
                // event is laid out like an insert, but with raw 32-bit UTC times and no immediate
                // flag.
                int eventCount = reader.readUnsignedByte();
                ArrayList events = new ArrayList(eventCount);
                for (int i = 0; i < eventCount; i++) {
                    long spliceEventId = reader.readUnsignedInt();
                    boolean cancelIndicator = (reader.readUnsignedByte() & 128) != 0;
                    ArrayList components = new ArrayList();
                    boolean outOfNetwork = false;
                    boolean programSplice = false;
                    boolean autoReturn = false;
                    long utcSpliceTime = -9223372036854775807L;
                    long breakDurationUs = -9223372036854775807L;
                    int uniqueProgramId = 0;
                    int availNum = 0;
                    int availsExpected = 0;
                    if (!cancelIndicator) {
                        int flags = reader.readUnsignedByte();
                        outOfNetwork = (flags & 128) != 0;
                        programSplice = (flags & 64) != 0;
                        boolean hasDuration = (flags & 32) != 0;
                        if (programSplice) {
                            // The UTC time is stored as read and is never passed through the PTS
                            // adjuster.
                            utcSpliceTime = reader.readUnsignedInt();
                        }
                        if (!programSplice) {
                            int componentCount = reader.readUnsignedByte();
                            ArrayList componentList = new ArrayList(componentCount);
                            for (int j = 0; j < componentCount; j++) {
                                int componentTag = reader.readUnsignedByte();
                                long componentUtcTime = reader.readUnsignedInt();
                                componentList.add(new SpliceScheduleCommand.ComponentSplice(componentTag, componentUtcTime));
                            }
                            components = componentList;
                        }
                        if (hasDuration) {
                            long durationFlags = reader.readUnsignedByte();
                            autoReturn = (durationFlags & 128) != 0;
                            // This uses the same 90 kHz to microseconds conversion as the insert
                            // branch, with the multiplication written first.
                            breakDurationUs = (1000 * (((durationFlags & 1) << 32) | reader.readUnsignedInt())) / 90;
                        }
                        uniqueProgramId = reader.readUnsignedShort();
                        availNum = reader.readUnsignedByte();
                        availsExpected = reader.readUnsignedByte();
                    }
                    events.add(new SpliceScheduleCommand.Event(spliceEventId, cancelIndicator, outOfNetwork, programSplice, components, utcSpliceTime, autoReturn, breakDurationUs, uniqueProgramId, availNum, availsExpected));
                }
                spliceCommand = new SpliceScheduleCommand(events);
            }
        } else {
            // A private command is a 32-bit identifier followed by the rest of the command. With
            // the 12-bit length covering both, a length of 10 leaves 6 private bytes.
            long identifier = reader.readUnsignedInt();
            byte[] privateBytes = new byte[sectionLength - 4];
            reader.readBytes(privateBytes, 0, sectionLength - 4);
            spliceCommand = new PrivateCommand(identifier, privateBytes, ptsAdjustment);
        }
        // Types other than 0, 4, 5, 6 and 255, such as 1 or 7, leave spliceCommand null, which
        // yields Metadata with no entries.
        return spliceCommand == null ? new Metadata(new Metadata.Entry[0]) : new Metadata(spliceCommand);
    }
}
