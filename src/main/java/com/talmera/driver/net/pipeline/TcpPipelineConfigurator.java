package com.talmera.driver.net.pipeline;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.reactivex.netty.pipeline.PipelineConfigurator;

/**
 * Push connection framing: one message per line. Incoming lines arrive without the line end;
 * outgoing messages carry their own "\n".
 */
public class TcpPipelineConfigurator implements PipelineConfigurator<ByteBuf, ByteBuf> {

    /**
     * A line longer than 65536 bytes without a line end makes the decoder fail with
     * TooLongFrameException.
     */
    private static final int MAX_LINE_LENGTH = 64 * 1024;

    @Override
    public void configureNewPipeline(ChannelPipeline pipeline) {
        // Only framing is added here. Frames stay ByteBufs, and outgoing bytes pass through
        // unchanged.
        pipeline.addLast(new LineBasedFrameDecoder(MAX_LINE_LENGTH));
    }
}
