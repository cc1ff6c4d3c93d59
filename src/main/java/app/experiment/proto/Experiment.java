/*
 * Defines a protocol buffer lite message holding one string, experimentId_, whose behaviour the
 * protobuf runtime reaches through dynamicMethod. A single default instance is built and
 * registered with the runtime when the class loads. Builders start from that instance, and the
 * parser is built from it on first request. No accessors are declared, so the field is read and
 * written only by the runtime, through the name listed in the message info.
 */
package app.experiment.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Experiment extends GeneratedMessageLite<Experiment, Experiment.Builder> implements MessageLiteOrBuilder {
    private Experiment() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Experiment, Experiment.Builder> implements MessageLiteOrBuilder {
        /**
         * Every builder begins from the shared default instance, which the static initializer has
         * set up by the time any builder can be created.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    // Read by the protobuf runtime through the field name listed in the message info
    private String experimentId_ = "";

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case NEW_MUTABLE_INSTANCE:
                return new Experiment();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                    "experimentId_"
                };
                String info = "";
                return GeneratedMessageLite.newMessageInfo(
                    DEFAULT_INSTANCE, info, objects);
            }
            case GET_PARSER: {
                Parser<Experiment> parser = PARSER;
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the second read inside the lock stops two threads from each building one.
                if (parser == null) {
                    synchronized (Experiment.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                new GeneratedMessageLite.DefaultInstanceBasedParser<Experiment>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            // Always reports the message as initialized, and the SET case ignores its argument, so
            // nothing is cached.
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final Experiment DEFAULT_INSTANCE;
    static {
        Experiment defaultInstance = new Experiment();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
            Experiment.class, defaultInstance);
    }

    private static volatile Parser<Experiment> PARSER;
}
