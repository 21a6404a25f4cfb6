package com.googlecode.protobuf.format;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Base class for text formats of protobuf messages. Subclasses implement the three abstract
 * methods. The overloads here only supply defaultCharset and an empty extension registry.
 */
public abstract class ProtobufFormatter
{
    /**
     * Some format errors occur in the middle of printing the output/or parsing the input.
     * 
     */
    public static class ParseException extends IOException
    {

    	private static final long serialVersionUID = 1L;

		public ParseException(String string)
        {
            super(string);
        }
        
    }

    /**
     * Starts as the JVM default charset when the formatter is created. Every overload without a
     * Charset argument reads it at call time.
     */
    private Charset defaultCharset = Charset.defaultCharset();
    
    /**
     * Affects only later calls on this instance that take no Charset argument. Calls already
     * running keep the value they read.
     */
    public void setDefaultCharset(Charset defaultCharset)
    {
        this.defaultCharset = defaultCharset;
    }

    public Charset getDefaultCharset()
    {
        return defaultCharset;
    }
    
    /**
     * Writes a text-format Message to the provided OutputStream using the default {@link Charset}.
     * @param message Message to output
     * @param output Destination to write text-format data to
     * @throws IOException Thrown if an IO Exception occurs while {@link OutputStream#write(byte[])} 
     *               or {@link OutputStream#flush()} are called
     */
    public void print(Message message, OutputStream output) throws IOException 
    {
        // Passes the current defaultCharset, so a later setDefaultCharset changes the output of
        // this call.
        print(message, output, defaultCharset);
    }

    /**
     * Writes a text-format UnknownFieldSet to the provided OutputStream using the default {@link Charset}.
     * @param unknown UnknownFieldSet to output
     * @param output Destination to write text-format data to
     * @throws IOException Thrown if an IO Exception occurs while {@link OutputStream#write(byte[])} or
     * {@link OutputStream#flush()} are called
     */
    public void print(UnknownFieldSet unknown, OutputStream output) throws IOException 
    {
        print(unknown, output, defaultCharset);
    }

    /**
     * Returns a text-format string from the given message.
     * @param message Message to serialize
     * @return <code>String</code> containing the message in text-format
     */
    public String printToString(Message message)
    {
        // Collects the output in memory, so the only IOException that can reach the catch is one
        // thrown by the subclass's print.
        try
        {
            final Charset charset = defaultCharset;
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            print(message, output, charset);
            output.flush();
            return output.toString(charset.name());
        }
        catch(IOException e)
        {
            // The checked IOException is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException("Writing to a StringBuilder threw an IOException (should never happen).", e);
        }   
    }

    /**
     * Returns a text-format string from the given field set.
     * @param fields FieldSet to serialize
     * @return <code>String</code> containing the field set in text-format
     */
    public String printToString(UnknownFieldSet fields)
    {
        try
        {
            final Charset charset = defaultCharset;
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            print(fields, output, charset);
            output.flush();
            return output.toString(charset.name());
        }
        catch(IOException e)
        {
            throw new RuntimeException("Writing to a StringBuilder threw an IOException (should never happen).", e);
        }   
    }

    /**
     * Parses a text-format Message from the provided input stream using the default Charset and builds the Message from this.
     * @param input InputStream to read bytes from
     * @param builder Builder to use for creation 
     * @throws IOException Thrown if reading or parsing the input fails
     */
    public void merge(InputStream input, Message.Builder builder) throws IOException
    {
        // With an empty registry, no extension fields are known to the parser.
        merge(input, defaultCharset, ExtensionRegistry.getEmptyRegistry(), builder);
    }

    /**
     * Parses a text-format Message from the provided input stream using the default Charset and builds the Message from this.
     * @param input InputStream to read bytes from
     * @param registry ExtensionRegistry to use for extension resolution
     * @param builder Builder to use for creation 
     * @throws IOException Thrown if reading or parsing the input fails
     */
    public void merge(InputStream input, ExtensionRegistry registry, Message.Builder builder) throws IOException
    {
        merge(input, defaultCharset, registry, builder);
    }
    
    /**
     * Parses a text-format Message from the provided input stream using the given Charset and builds the Message from this.
     * @param input InputStream to read bytes from
     * @param charset Charset to use to parse Strings
     * @param builder Builder to use for creation 
     * @throws IOException Thrown if reading or parsing the input fails
     */
    public void merge(InputStream input, Charset charset, Message.Builder builder) throws IOException
    {
        // Same as the registry overload, but with the given charset in place of defaultCharset.
        merge(input, charset, ExtensionRegistry.getEmptyRegistry(), builder);
    }
    
    /**
     * Outputs a textual representation of the Protocol Message supplied into the parameter output using
     * the given <code>Charset</code>. 
     * @param message The protocol message to output in text-format.
     * @param output The stream to write the text-format message to
     * @param defaultCharset Charset to use for strings
     * @throws IOException If an error occurs whilst writing to the output stream. 
     */
    public abstract void print(final Message message, final OutputStream output, final Charset defaultCharset) 
        throws IOException;
    
    /**
     * Outputs a textual representation of the supplied field set into the parameter output.
     * @param fields The field set to display in text-format.
     * @param output The output to print to
     * @param defaultCharset Charset to use for strings
     * @throws IOException Indicates that an error occurred while writing to the OutputStream
     */
    public abstract void print(final UnknownFieldSet fields, final OutputStream output, final Charset defaultCharset) 
        throws IOException;
    
    /**
     * Parse a text-format Message from the provided input stream and builds the Message from this.
     * @param input InputStream to read bytes from
     * @param charset Charset to use to parse Strings
     * @param registry ExtensionRegistry to use for extension resolution
     * @param builder Builder to use for creation 
     * @throws IOException Thrown if reading or parsing the input fails
     */
    public abstract void merge(InputStream input, Charset charset, ExtensionRegistry registry, Message.Builder builder) throws IOException;
}
