/*
 * Holds three JAX-RS providers: a JSON reader and a JSON writer that share the container's
 * ObjectMapper bean, and an exception mapper for JSON that does not match the request type.
 */
package io.quarkus.runner;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import io.quarkus.arc.Arc;
import io.quarkus.resteasy.reactive.jackson.runtime.mappers.BuiltinMismatchedInputExceptionMapper;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.BasicServerJacksonMessageBodyWriter;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.ServerJacksonMessageBodyReader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.MessageBodyReader;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Provider;

/**
 * The JSON body reader, writer and mismatched input mapper that the Quarkus REST Jackson build
 * registers. The reader and writer are made here with the ObjectMapper bean, since the standalone
 * REST deployment makes providers with no-argument constructors. Each names its interface again:
 * the index that the deployment scans holds only the application's classes.
 */
public final class ServerJacksonProviders {

    /**
     * Not instantiable; only the nested classes are registered as providers.
     */
    private ServerJacksonProviders() {
    }

    @Provider
    @Consumes(MediaType.APPLICATION_JSON)
    public static class Reader extends ServerJacksonMessageBodyReader implements MessageBodyReader<Object> {
        public Reader() {
            // select returns an Instance handle for the ObjectMapper bean that
            // SyntheticComponentsProvider defines, so the ArC container must already be running
            // when this reader is constructed.
            super(Arc.container().select(ObjectMapper.class));
        }
    }

    @Provider
    @Produces(MediaType.APPLICATION_JSON)
    public static class Writer extends BasicServerJacksonMessageBodyWriter implements MessageBodyWriter<Object> {
        public Writer() {
            // Uses the same ObjectMapper bean as the reader, so request and response JSON follow
            // one configuration.
            super(Arc.container().select(ObjectMapper.class));
        }
    }

    /** JSON that does not fit the request type gives 400. */
    @Provider
    public static class MismatchedInputMapper extends BuiltinMismatchedInputExceptionMapper
            implements ExceptionMapper<MismatchedInputException> {
    }
}
