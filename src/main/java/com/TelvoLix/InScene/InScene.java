// Generated-style protocol buffer classes for the 3D scene messages (protobuf-java 2.6.1 runtime).
// No .proto came with the sources: the messages and fields are the ones the scene callers use, and the
// file descriptor is built below from a FileDescriptorProto instead of protoc's serialized form.
// source: InScene.proto

package com.TelvoLix.InScene;

/**
 * Holds the message types of a 3D scene wire format: a four-double vector, a camera made of three
 * vectors, an update wrapping one camera, an object update with a flag and two vectors, and an
 * empty scene. Each message is immutable and is read by a private parsing constructor that its
 * PARSER wraps. It is written by writeTo after getSerializedSize has memoized its byte count. Each
 * Builder keeps one presence bit per field, and for nested messages either a plain value or a
 * lazily created SingleFieldBuilder; buildPartial copies these into a new message. The outer
 * static block builds the file descriptor and fills the descriptor and accessor-table slots that
 * every getDescriptor and internalGetFieldAccessorTable reads, so that block must finish before
 * reflection-based access works.
 */
public final class InScene {
  /**
   * The outer class only groups the nested types and the static descriptor state, so nothing
   * creates an instance of it.
   */
  private InScene() {}
  /**
   * Left empty because the descriptor built in the static block declares no extensions, so there
   * is nothing to add to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }

  /**
   * Read-side view shared by Vec4 and its Builder, so code that only reads coordinates can accept
   * either one. Each has method reports presence separately from its getter, and the getter
   * returns 0 when the field is unset.
   */
  public interface Vec4OrBuilder extends
      com.google.protobuf.MessageOrBuilder {

    /** <code>optional double x = 1;</code> */
    boolean hasX();
    /** <code>optional double x = 1;</code> */
    double getX();

    /** <code>optional double y = 2;</code> */
    boolean hasY();
    /** <code>optional double y = 2;</code> */
    double getY();

    /** <code>optional double z = 3;</code> */
    boolean hasZ();
    /** <code>optional double z = 3;</code> */
    double getZ();

    /** <code>optional double w = 4;</code> */
    boolean hasW();
    /** <code>optional double w = 4;</code> */
    double getW();
  }
  /**
   * Protobuf type {@code InScene.Vec4}
   */
  public static final class Vec4 extends
      com.google.protobuf.GeneratedMessage implements
      Vec4OrBuilder {
    // Use Vec4.newBuilder() to construct.
    private Vec4(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // The builder's unknown fields are taken over, so bytes this schema does not know survive a
      // round trip through a builder.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance: it skips parsing and takes the empty unknown-field set,
     * and the static block calls initFields afterwards.
     */
    private Vec4(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared instance with no field set. mergeFrom compares against it by identity to skip work,
     * and Camera and ObjectUpdate use it as the value of an absent vector field.
     */
    private static final Vec4 defaultInstance;
    public static Vec4 getDefaultInstance() {
      return defaultInstance;
    }

    public Vec4 getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Fields read from the wire whose tags this class does not handle. They are kept and written
     * back by writeTo, so parsing and reserializing does not drop them.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Vec4(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Sets every coordinate to 0 before reading, so fields missing from the input read as 0 with
      // their presence bit clear.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input or at the end of the enclosing
          // length-limited message, and case 0 then ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Java selects the matching case regardless of textual order, so this branch runs only
            // for tags none of the cases name. parseUnknownField stores such a field and returns
            // false only for an end-group tag, which also stops the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // A tag is the field number shifted left by three, ORed with the wire type. 9 is field
            // 1 with wire type 1 (fixed 64-bit), the encoding of a double, and 17, 25 and 33 are
            // fields 2, 3 and 4 in the same way.
            case 9: {
              // If the same field appears twice in the input, the later value replaces the earlier
              // one and the bit simply stays set.
              bitField0_ |= 0x00000001;
              x_ = input.readDouble();
              break;
            }
            case 17: {
              bitField0_ |= 0x00000002;
              y_ = input.readDouble();
              break;
            }
            case 25: {
              bitField0_ |= 0x00000004;
              z_ = input.readDouble();
              break;
            }
            case 33: {
              bitField0_ |= 0x00000008;
              w_ = input.readDouble();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaching this partly filled message lets Builder.mergeFrom recover the fields that were
        // read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are rewrapped so callers see one exception type, and it still carries
        // the partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so the partial message handed out through the
        // exception also has its unknown fields set rather than left null.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * The slot this returns is filled by the outer static block with message type index 0 of the
     * file descriptor.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.TelvoLix.InScene.InScene.internal_static_InScene_Vec4_descriptor;
    }

    /**
     * The library's reflective accessors, such as getField and hasField by descriptor, go through
     * this table. ensureFieldAccessorsInitialized binds the table to the Vec4 and Builder classes
     * on first use.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.TelvoLix.InScene.InScene.internal_static_InScene_Vec4_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.TelvoLix.InScene.InScene.Vec4.class, com.TelvoLix.InScene.InScene.Vec4.Builder.class);
    }

    /**
     * Every parse runs the private parsing constructor. AbstractParser supplies the parseFrom
     * overloads and their isInitialized check, which a Vec4 always passes.
     */
    public static com.google.protobuf.Parser<Vec4> PARSER =
        new com.google.protobuf.AbstractParser<Vec4>() {
      public Vec4 parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Vec4(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Vec4> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: bit 0 for x through bit 3 for w, masks 1, 2, 4 and 8. Only the parsing
     * constructor and buildPartial write it, so a message's presence never changes after it is
     * handed out.
     */
    private int bitField0_;
    public static final int X_FIELD_NUMBER = 1;
    private double x_;
    public boolean hasX() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when x is absent. Use hasX to tell an explicit 0 from a missing value; the same
     * holds for y, z and w.
     */
    public double getX() {
      return x_;
    }

    public static final int Y_FIELD_NUMBER = 2;
    private double y_;
    public boolean hasY() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public double getY() {
      return y_;
    }

    public static final int Z_FIELD_NUMBER = 3;
    private double z_;
    public boolean hasZ() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public double getZ() {
      return z_;
    }

    public static final int W_FIELD_NUMBER = 4;
    private double w_;
    public boolean hasW() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public double getW() {
      return w_;
    }

    /**
     * Optional doubles with no declared default start at 0.
     */
    private void initFields() {
      x_ = 0D;
      y_ = 0D;
      z_ = 0D;
      w_ = 0D;
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false. With no
     * required fields the check always stores 1, so 0 is never reached.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and memoizes the size before any bytes go out. Because a message is immutable
      // once built, the cached value stays correct for later calls.
      getSerializedSize();
      // Only fields whose presence bit is set are written, in field-number order, so an unset
      // field costs nothing even though its value reads as 0.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeDouble(1, x_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeDouble(2, y_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, z_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, w_);
      }
      // Unknown fields are written after all known fields, in the order they were collected.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 marks a size not yet computed; a real size is never negative.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each present double costs 9 bytes: one tag byte, since field numbers up to 15 fit in one
        // byte, plus 8 value bytes. A Vec4 with only x and y set and no unknown fields therefore
        // comes to 18 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(1, x_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(2, y_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(3, z_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(4, w_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * A new builder starts with every field unset. newBuilder(prototype) copies only the
     * prototype's present fields, through mergeFrom.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.TelvoLix.InScene.InScene.Vec4 prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder is a separate mutable copy, and changes to it never reach this message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * The library calls this when a Vec4 becomes a nested field of another builder. The parent
     * passed in is then told about changes through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code InScene.Vec4}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        com.TelvoLix.InScene.InScene.Vec4OrBuilder {
      /**
       * Same descriptor slot as the message class, exposed on the builder for static access.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_Vec4_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_Vec4_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.TelvoLix.InScene.InScene.Vec4.class, com.TelvoLix.InScene.InScene.Vec4.Builder.class);
      }

      // Construct using com.TelvoLix.InScene.InScene.Vec4.newBuilder()
      private Builder() {
        // Vec4 has no message-typed fields, so the forced initialization has nothing to create.
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The flag check has an empty body because there are no nested builders to create eagerly.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * super.clear() drops unknown fields. Each coordinate then goes back to 0 with its bit
       * cleared, so the builder matches a fresh one.
       */
      public Builder clear() {
        super.clear();
        x_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000001);
        y_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000002);
        z_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        w_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      /**
       * Copies through an intermediate message, so afterwards the clone and this builder share no
       * mutable state.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_Vec4_descriptor;
      }

      public com.TelvoLix.InScene.InScene.Vec4 getDefaultInstanceForType() {
        return com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
      }

      /**
       * Vec4 has no required fields, so this check cannot fail, and build and buildPartial give
       * the same result.
       */
      public com.TelvoLix.InScene.InScene.Vec4 build() {
        com.TelvoLix.InScene.InScene.Vec4 result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Values are copied even when their bit is clear. They are 0 in that case, because clear and
       * the clear methods reset the value together with the bit.
       */
      public com.TelvoLix.InScene.InScene.Vec4 buildPartial() {
        com.TelvoLix.InScene.InScene.Vec4 result = new com.TelvoLix.InScene.InScene.Vec4(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.x_ = x_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.y_ = y_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.z_ = z_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.w_ = w_;
        // The result gets exactly the builder's current presence bits, so hasX on the message
        // matches hasX on the builder at this moment.
        result.bitField0_ = to_bitField0_;
        // Marks the builder clean, so the next change is reported to a parent builder again
        // through onChanged.
        onBuilt();
        return result;
      }

      /**
       * Messages of any other type go through the library's descriptor-based merge, while a Vec4
       * takes the direct path below.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.TelvoLix.InScene.InScene.Vec4) {
          return mergeFrom((com.TelvoLix.InScene.InScene.Vec4)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * The test is by identity only: a separate empty Vec4 still runs the field checks, with the
       * same result. Present fields in other overwrite this builder's values and become present;
       * absent ones leave the builder untouched. For example, x=1,y=2 merged with other holding
       * only y=5 gives x=1,y=5.
       */
      public Builder mergeFrom(com.TelvoLix.InScene.InScene.Vec4 other) {
        if (other == com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance()) return this;
        if (other.hasX()) {
          setX(other.getX());
        }
        if (other.hasY()) {
          setY(other.getY());
        }
        if (other.hasZ()) {
          setZ(other.getZ());
        }
        if (other.hasW()) {
          setW(other.getW());
        }
        // Unknown fields are appended to those already held, not replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * No required fields, so every builder counts as complete.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole Vec4 and merges it into this builder rather than replacing the builder's
       * content, so fields the input lacks keep their current values.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.TelvoLix.InScene.InScene.Vec4 parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // On malformed input, the fields read before the error are still merged by the finally
          // block before the exception propagates. The builder is thus changed even though the
          // call fails.
          parsedMessage = (com.TelvoLix.InScene.InScene.Vec4) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence bits, using the same masks as the message.
       */
      private int bitField0_;

      private double x_ ;
      public boolean hasX() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public double getX() {
        return x_;
      }
      /**
       * Marks x present even when value is 0, so an explicit 0 is written to the wire.
       */
      public Builder setX(double value) {
        bitField0_ |= 0x00000001;
        x_ = value;
        // Tells a parent builder, if there is one, that content changed, so the parent's cached
        // message is rebuilt.
        onChanged();
        return this;
      }
      /**
       * Drops both the bit and the value, keeping the rule buildPartial relies on: an unset field
       * holds 0.
       */
      public Builder clearX() {
        bitField0_ = (bitField0_ & ~0x00000001);
        x_ = 0D;
        onChanged();
        return this;
      }

      private double y_ ;
      public boolean hasY() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public double getY() {
        return y_;
      }
      public Builder setY(double value) {
        bitField0_ |= 0x00000002;
        y_ = value;
        onChanged();
        return this;
      }
      public Builder clearY() {
        bitField0_ = (bitField0_ & ~0x00000002);
        y_ = 0D;
        onChanged();
        return this;
      }

      private double z_ ;
      public boolean hasZ() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public double getZ() {
        return z_;
      }
      public Builder setZ(double value) {
        bitField0_ |= 0x00000004;
        z_ = value;
        onChanged();
        return this;
      }
      public Builder clearZ() {
        bitField0_ = (bitField0_ & ~0x00000004);
        z_ = 0D;
        onChanged();
        return this;
      }

      private double w_ ;
      public boolean hasW() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public double getW() {
        return w_;
      }
      public Builder setW(double value) {
        bitField0_ |= 0x00000008;
        w_ = value;
        onChanged();
        return this;
      }
      public Builder clearW() {
        bitField0_ = (bitField0_ & ~0x00000008);
        w_ = 0D;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:InScene.Vec4)
    }

    static {
      // Built through the no-parse constructor with all presence bits clear. The static block
      // creates it, so it exists before any caller can reach getDefaultInstance.
      defaultInstance = new Vec4(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:InScene.Vec4)
  }

  /**
   * Read-side view of Camera and its Builder. Each vector field also has an OrBuilder getter,
   * which on a builder can return the nested builder's live view without building a message.
   */
  public interface CameraOrBuilder extends
      com.google.protobuf.MessageOrBuilder {

    /** <code>optional .InScene.Vec4 target = 1;</code> */
    boolean hasTarget();
    /** <code>optional .InScene.Vec4 target = 1;</code> */
    com.TelvoLix.InScene.InScene.Vec4 getTarget();
    /** <code>optional .InScene.Vec4 target = 1;</code> */
    com.TelvoLix.InScene.InScene.Vec4OrBuilder getTargetOrBuilder();

    /** <code>optional .InScene.Vec4 up = 2;</code> */
    boolean hasUp();
    /** <code>optional .InScene.Vec4 up = 2;</code> */
    com.TelvoLix.InScene.InScene.Vec4 getUp();
    /** <code>optional .InScene.Vec4 up = 2;</code> */
    com.TelvoLix.InScene.InScene.Vec4OrBuilder getUpOrBuilder();

    /** <code>optional .InScene.Vec4 info = 3;</code> */
    boolean hasInfo();
    /** <code>optional .InScene.Vec4 info = 3;</code> */
    com.TelvoLix.InScene.InScene.Vec4 getInfo();
    /** <code>optional .InScene.Vec4 info = 3;</code> */
    com.TelvoLix.InScene.InScene.Vec4OrBuilder getInfoOrBuilder();
  }
  /**
   * Protobuf type {@code InScene.Camera}
   */
  public static final class Camera extends
      com.google.protobuf.GeneratedMessage implements
      CameraOrBuilder {
    // Use Camera.newBuilder() to construct.
    private Camera(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // As in Vec4, the builder's unknown fields are carried into the new message.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Constructor for the default instance only; the field values come from initFields in the
     * static block.
     */
    private Camera(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * Camera with no field set. Its three vector fields point at Vec4's default instance, not
     * null.
     */
    private static final Camera defaultInstance;
    public static Camera getDefaultInstance() {
      return defaultInstance;
    }

    public Camera getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Camera(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Points each field at the shared empty Vec4, so getTarget on input that lacks target
      // returns an empty Vec4, never null.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Same loop shape as in Vec4: tag 0 ends it, and the default branch keeps fields not
          // handled here.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2, a length-delimited embedded message; tags 18 and
            // 26 are fields 2 and 3 in the same form.
            case 10: {
              com.TelvoLix.InScene.InScene.Vec4.Builder subBuilder = null;
              // If target already appeared earlier in this input, the new occurrence is merged
              // into the earlier one instead of replacing it. For example, target {x:1} followed
              // by target {y:2} yields target {x:1,y:2}.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = target_.toBuilder();
              }
              // readMessage reads the length prefix and limits the nested parse to that many
              // bytes, so the nested Vec4 stops at its own end.
              target_ = input.readMessage(com.TelvoLix.InScene.InScene.Vec4.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(target_);
                target_ = subBuilder.buildPartial();
              }
              // The bit is set after reading, so the merge check above only ever sees earlier
              // occurrences of the field.
              bitField0_ |= 0x00000001;
              break;
            }
            // Same handling as target: a repeated up field merges into the earlier one.
            case 18: {
              com.TelvoLix.InScene.InScene.Vec4.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = up_.toBuilder();
              }
              up_ = input.readMessage(com.TelvoLix.InScene.InScene.Vec4.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(up_);
                up_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Same handling for info: a repeated field merges, and bit 2 marks it present.
            case 26: {
              com.TelvoLix.InScene.InScene.Vec4.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = info_.toBuilder();
              }
              info_ = input.readMessage(com.TelvoLix.InScene.InScene.Vec4.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(info_);
                info_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial Camera carries whatever vector fields were read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Unknown fields are finalized on every path, including the failure path that exposes the
        // partial message.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Filled by the outer static block with message type index 1.
      return com.TelvoLix.InScene.InScene.internal_static_InScene_Camera_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the reflective accessors to Camera and its Builder on first use.
      return com.TelvoLix.InScene.InScene.internal_static_InScene_Camera_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.TelvoLix.InScene.InScene.Camera.class, com.TelvoLix.InScene.InScene.Camera.Builder.class);
    }

    /**
     * Each parse runs the Camera parsing constructor, which in turn uses Vec4.PARSER for the
     * nested fields.
     */
    public static com.google.protobuf.Parser<Camera> PARSER =
        new com.google.protobuf.AbstractParser<Camera>() {
      public Camera parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Camera(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Camera> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: bit 0 for target, bit 1 for up, bit 2 for info.
     */
    private int bitField0_;
    public static final int TARGET_FIELD_NUMBER = 1;
    private com.TelvoLix.InScene.InScene.Vec4 target_;
    public boolean hasTarget() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the shared empty Vec4 when target is absent; check hasTarget to tell an absent field
     * from a present empty one.
     */
    public com.TelvoLix.InScene.InScene.Vec4 getTarget() {
      return target_;
    }
    /**
     * On a built message the OrBuilder view is simply the stored message.
     */
    public com.TelvoLix.InScene.InScene.Vec4OrBuilder getTargetOrBuilder() {
      return target_;
    }

    public static final int UP_FIELD_NUMBER = 2;
    private com.TelvoLix.InScene.InScene.Vec4 up_;
    public boolean hasUp() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.TelvoLix.InScene.InScene.Vec4 getUp() {
      return up_;
    }
    public com.TelvoLix.InScene.InScene.Vec4OrBuilder getUpOrBuilder() {
      return up_;
    }

    public static final int INFO_FIELD_NUMBER = 3;
    private com.TelvoLix.InScene.InScene.Vec4 info_;
    public boolean hasInfo() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.TelvoLix.InScene.InScene.Vec4 getInfo() {
      return info_;
    }
    public com.TelvoLix.InScene.InScene.Vec4OrBuilder getInfoOrBuilder() {
      return info_;
    }

    private void initFields() {
      target_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
      up_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
      info_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
    }
    /**
     * With no required fields here or in Vec4, the check always ends by storing 1.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Memoizes this message's size and, through computeMessageSize, the sizes of the nested
      // vectors whose length prefixes are written below.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // writeMessage writes the tag, then the nested message's size as a varint, then its bytes.
        output.writeMessage(1, target_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, up_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, info_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeMessageSize counts the tag, the varint length and the nested bytes. A target with
        // only x set is 9 bytes, so the field costs 1 + 1 + 9 = 11 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, target_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, up_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, info_);
      }
      // Unknown fields add their own encoded size, and the total is cached for the later writeTo
      // call.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.TelvoLix.InScene.InScene.Camera prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Changes to the returned builder never affect this immutable Camera.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      // A builder created with a parent reports its changes upward, so the parent's cached message
      // is rebuilt.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code InScene.Camera}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        com.TelvoLix.InScene.InScene.CameraOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_Camera_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_Camera_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.TelvoLix.InScene.InScene.Camera.class, com.TelvoLix.InScene.InScene.Camera.Builder.class);
      }

      // Construct using com.TelvoLix.InScene.InScene.Camera.newBuilder()
      private Builder() {
        // Eager creation of the nested field builders only happens when the library flag below is
        // set.
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library's alwaysUseFieldBuilders flag is set, all three nested field builders are
       * created now instead of on first demand. What callers see is the same either way.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getTargetFieldBuilder();
          getUpFieldBuilder();
          getInfoFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Each field is reset through whichever holder is active: the plain value when there is no
       * field builder, otherwise the field builder, which is cleared but kept attached.
       */
      public Builder clear() {
        super.clear();
        if (targetBuilder_ == null) {
          target_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
        } else {
          targetBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        if (upBuilder_ == null) {
          up_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
        } else {
          upBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        if (infoBuilder_ == null) {
          info_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
        } else {
          infoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        // The clone receives fresh copies of the nested vectors through buildPartial and
        // mergeFrom.
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_Camera_descriptor;
      }

      public com.TelvoLix.InScene.InScene.Camera getDefaultInstanceForType() {
        return com.TelvoLix.InScene.InScene.Camera.getDefaultInstance();
      }

      /**
       * Cannot throw for Camera, since neither Camera nor Vec4 has required fields.
       */
      public com.TelvoLix.InScene.InScene.Camera build() {
        com.TelvoLix.InScene.InScene.Camera result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Each nested value comes from the plain field when no field builder exists, and from
       * building the field builder otherwise; these are the only two storage states a nested field
       * can be in.
       */
      public com.TelvoLix.InScene.InScene.Camera buildPartial() {
        com.TelvoLix.InScene.InScene.Camera result = new com.TelvoLix.InScene.InScene.Camera(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (targetBuilder_ == null) {
          result.target_ = target_;
        } else {
          // Building the nested Vec4 cannot fail, since it has no required fields.
          result.target_ = targetBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        if (upBuilder_ == null) {
          result.up_ = up_;
        } else {
          result.up_ = upBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        if (infoBuilder_ == null) {
          result.info_ = info_;
        } else {
          result.info_ = infoBuilder_.build();
        }
        // The result carries the builder's presence bits for all three fields at once.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        // A Camera takes the typed merge below; any other message goes through the library's
        // descriptor-based merge.
        if (other instanceof com.TelvoLix.InScene.InScene.Camera) {
          return mergeFrom((com.TelvoLix.InScene.InScene.Camera)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Vector fields merge field by field rather than being replaced. For example, a builder with
       * target {x:1} merged with other holding target {y:2} gives target {x:1,y:2}.
       */
      public Builder mergeFrom(com.TelvoLix.InScene.InScene.Camera other) {
        if (other == com.TelvoLix.InScene.InScene.Camera.getDefaultInstance()) return this;
        if (other.hasTarget()) {
          mergeTarget(other.getTarget());
        }
        if (other.hasUp()) {
          mergeUp(other.getUp());
        }
        if (other.hasInfo()) {
          mergeInfo(other.getInfo());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a complete Camera and merges it in, keeping this builder's fields that the input
       * does not mention.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.TelvoLix.InScene.InScene.Camera parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Fields read before the failure are merged by the finally block, then the error
          // propagates to the caller.
          parsedMessage = (com.TelvoLix.InScene.InScene.Camera) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence bits, using the same masks as the message.
       */
      private int bitField0_;

      /**
       * Holds target while no field builder exists. It becomes null once getTargetFieldBuilder
       * creates targetBuilder_, after which only the field builder is used.
       */
      private com.TelvoLix.InScene.InScene.Vec4 target_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
      /**
       * Created lazily by getTargetFieldBuilder. Once non-null it owns the target value for the
       * rest of this builder's life.
       */
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder> targetBuilder_;
      public boolean hasTarget() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Asks the field builder for its current message when one exists, so edits made through
       * getTargetBuilder are visible here.
       */
      public com.TelvoLix.InScene.InScene.Vec4 getTarget() {
        if (targetBuilder_ == null) {
          return target_;
        } else {
          return targetBuilder_.getMessage();
        }
      }
      /**
       * Replaces target outright and marks it present. When there is no field builder, a null
       * value is rejected here with NullPointerException.
       */
      public Builder setTarget(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (targetBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          target_ = value;
          onChanged();
        } else {
          targetBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * The given builder is built at this moment, so later changes to it are not seen by this
       * field.
       */
      public Builder setTarget(
          com.TelvoLix.InScene.InScene.Vec4.Builder builderForValue) {
        if (targetBuilder_ == null) {
          target_ = builderForValue.build();
          onChanged();
        } else {
          targetBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Merges into the current target only when target is present and is not the shared empty
       * instance; otherwise value is taken as it is. Either way target is marked present
       * afterwards. For example, current {x:1,y:2} merged with {y:5} gives {x:1,y:5}.
       */
      public Builder mergeTarget(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (targetBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              target_ != com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance()) {
            target_ =
              com.TelvoLix.InScene.InScene.Vec4.newBuilder(target_).mergeFrom(value).buildPartial();
          } else {
            target_ = value;
          }
          onChanged();
        } else {
          targetBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Resets target to the empty Vec4 and clears its bit. An existing field builder is cleared
       * rather than dropped, so nested builders already handed out stay linked to this field.
       */
      public Builder clearTarget() {
        if (targetBuilder_ == null) {
          target_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
          onChanged();
        } else {
          targetBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * Marks target present even if the caller never sets anything on the returned builder, so an
       * empty target is still written: 2 bytes, a tag and a zero length.
       */
      public com.TelvoLix.InScene.InScene.Vec4.Builder getTargetBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        // The returned Vec4.Builder is live: edits to it appear in this Camera's next build.
        return getTargetFieldBuilder().getBuilder();
      }
      /**
       * Returns the field builder's view when one exists, so reading does not force a build.
       */
      public com.TelvoLix.InScene.InScene.Vec4OrBuilder getTargetOrBuilder() {
        if (targetBuilder_ != null) {
          return targetBuilder_.getMessageOrBuilder();
        } else {
          return target_;
        }
      }
      /**
       * On first call, moves the current value into a new SingleFieldBuilder and passes this
       * builder as parent, so nested edits mark it changed. isClean tells the field builder
       * whether this builder currently has no unreported changes.
       */
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>
          getTargetFieldBuilder() {
        if (targetBuilder_ == null) {
          targetBuilder_ = new com.google.protobuf.SingleFieldBuilder<com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>(
                  getTarget(),
                  getParentForChildren(),
                  isClean());
          // From here on target_ is not read; every accessor checks targetBuilder_ first.
          target_ = null;
        }
        return targetBuilder_;
      }

      /**
       * Holds up until getUpFieldBuilder moves it into upBuilder_ and sets this to null, the same
       * two-state scheme as target, using bit 1.
       */
      private com.TelvoLix.InScene.InScene.Vec4 up_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder> upBuilder_;
      public boolean hasUp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Reads from the field builder when there is one, so live edits through getUpBuilder are
       * visible.
       */
      public com.TelvoLix.InScene.InScene.Vec4 getUp() {
        if (upBuilder_ == null) {
          return up_;
        } else {
          return upBuilder_.getMessage();
        }
      }
      /**
       * Replaces up and marks it present; without a field builder, a null value throws
       * NullPointerException.
       */
      public Builder setUp(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (upBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          up_ = value;
          onChanged();
        } else {
          upBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Builds the given builder now, so later changes to it do not reach this field.
       */
      public Builder setUp(
          com.TelvoLix.InScene.InScene.Vec4.Builder builderForValue) {
        if (upBuilder_ == null) {
          up_ = builderForValue.build();
          onChanged();
        } else {
          upBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Merges into the present, non-default up; otherwise it stores value directly. For example,
       * up {z:1} merged with {w:0} gives {z:1,w:0}, with w now present.
       */
      public Builder mergeUp(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (upBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002) &&
              up_ != com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance()) {
            up_ =
              com.TelvoLix.InScene.InScene.Vec4.newBuilder(up_).mergeFrom(value).buildPartial();
          } else {
            up_ = value;
          }
          onChanged();
        } else {
          upBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Clears the bit and resets up to the empty Vec4 through whichever holder is active.
       */
      public Builder clearUp() {
        if (upBuilder_ == null) {
          up_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
          onChanged();
        } else {
          upBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      /**
       * Sets the presence bit before handing out the nested builder, so up is written even if it
       * is left empty.
       */
      public com.TelvoLix.InScene.InScene.Vec4.Builder getUpBuilder() {
        bitField0_ |= 0x00000002;
        onChanged();
        return getUpFieldBuilder().getBuilder();
      }
      public com.TelvoLix.InScene.InScene.Vec4OrBuilder getUpOrBuilder() {
        if (upBuilder_ != null) {
          return upBuilder_.getMessageOrBuilder();
        } else {
          return up_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>
          getUpFieldBuilder() {
        // Creates the field builder from the current up value, then drops the plain reference so
        // the two copies cannot diverge.
        if (upBuilder_ == null) {
          upBuilder_ = new com.google.protobuf.SingleFieldBuilder<com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>(
                  getUp(),
                  getParentForChildren(),
                  isClean());
          up_ = null;
        }
        return upBuilder_;
      }

      /**
       * Holds info until getInfoFieldBuilder takes it over, using bit 2 for presence.
       */
      private com.TelvoLix.InScene.InScene.Vec4 info_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder> infoBuilder_;
      public boolean hasInfo() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public com.TelvoLix.InScene.InScene.Vec4 getInfo() {
        if (infoBuilder_ == null) {
          return info_;
        } else {
          return infoBuilder_.getMessage();
        }
      }
      /**
       * Replaces info and marks it present; without a field builder, a null value throws
       * NullPointerException.
       */
      public Builder setInfo(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (infoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          info_ = value;
          onChanged();
        } else {
          infoBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * The given builder is built now; later changes to it are not copied.
       */
      public Builder setInfo(
          com.TelvoLix.InScene.InScene.Vec4.Builder builderForValue) {
        if (infoBuilder_ == null) {
          info_ = builderForValue.build();
          onChanged();
        } else {
          infoBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * A present, non-default info is merged field by field, and otherwise value replaces it;
       * info is marked present either way.
       */
      public Builder mergeInfo(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (infoBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              info_ != com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance()) {
            info_ =
              com.TelvoLix.InScene.InScene.Vec4.newBuilder(info_).mergeFrom(value).buildPartial();
          } else {
            info_ = value;
          }
          onChanged();
        } else {
          infoBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * Resets info to the empty Vec4 and clears bit 2, keeping any field builder attached.
       */
      public Builder clearInfo() {
        if (infoBuilder_ == null) {
          info_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
          onChanged();
        } else {
          infoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      /**
       * The returned builder stays linked to this Camera; its edits show up in the next build.
       */
      public com.TelvoLix.InScene.InScene.Vec4.Builder getInfoBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getInfoFieldBuilder().getBuilder();
      }
      public com.TelvoLix.InScene.InScene.Vec4OrBuilder getInfoOrBuilder() {
        if (infoBuilder_ != null) {
          return infoBuilder_.getMessageOrBuilder();
        } else {
          return info_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>
          getInfoFieldBuilder() {
        // After creation, info_ is null and every info accessor goes through infoBuilder_.
        if (infoBuilder_ == null) {
          infoBuilder_ = new com.google.protobuf.SingleFieldBuilder<com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>(
                  getInfo(),
                  getParentForChildren(),
                  isClean());
          info_ = null;
        }
        return infoBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:InScene.Camera)
    }

    static {
      // All three vector fields of the default Camera point at Vec4's default instance, so Vec4
      // must be initialized before this block runs, which happens when Vec4 is first referenced
      // here.
      defaultInstance = new Camera(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:InScene.Camera)
  }

  /**
   * Read-side view of SceneUpdate and its Builder, whose only field is the camera.
   */
  public interface SceneUpdateOrBuilder extends
      com.google.protobuf.MessageOrBuilder {

    /** <code>optional .InScene.Camera camera = 1;</code> */
    boolean hasCamera();
    /** <code>optional .InScene.Camera camera = 1;</code> */
    com.TelvoLix.InScene.InScene.Camera getCamera();
    /** <code>optional .InScene.Camera camera = 1;</code> */
    com.TelvoLix.InScene.InScene.CameraOrBuilder getCameraOrBuilder();
  }
  /**
   * Protobuf type {@code InScene.SceneUpdate}
   */
  public static final class SceneUpdate extends
      com.google.protobuf.GeneratedMessage implements
      SceneUpdateOrBuilder {
    // Use SceneUpdate.newBuilder() to construct.
    private SceneUpdate(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance built in the static block.
     */
    private SceneUpdate(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final SceneUpdate defaultInstance;
    public static SceneUpdate getDefaultInstance() {
      return defaultInstance;
    }

    public SceneUpdate getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private SceneUpdate(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Points camera at the empty Camera, so an update without a camera returns an empty Camera,
      // not null.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1, a length-delimited Camera. A repeated occurrence is merged into
            // the earlier one, and the merge goes deep, so the Vec4 fields inside merge as well.
            case 10: {
              com.TelvoLix.InScene.InScene.Camera.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = camera_.toBuilder();
              }
              // Camera's PARSER runs the Camera parsing constructor on the length-limited input,
              // which in turn parses each nested Vec4 with its own constructor.
              camera_ = input.readMessage(com.TelvoLix.InScene.InScene.Camera.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(camera_);
                camera_ = subBuilder.buildPartial();
              }
              // Set after the read, so the merge check only sees earlier occurrences.
              bitField0_ |= 0x00000001;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial SceneUpdate carries any camera data read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Filled by the outer static block with message type index 2.
      return com.TelvoLix.InScene.InScene.internal_static_InScene_SceneUpdate_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.TelvoLix.InScene.InScene.internal_static_InScene_SceneUpdate_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.TelvoLix.InScene.InScene.SceneUpdate.class, com.TelvoLix.InScene.InScene.SceneUpdate.Builder.class);
    }

    public static com.google.protobuf.Parser<SceneUpdate> PARSER =
        new com.google.protobuf.AbstractParser<SceneUpdate>() {
      public SceneUpdate parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SceneUpdate(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SceneUpdate> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bit 0 marks the camera field.
     */
    private int bitField0_;
    public static final int CAMERA_FIELD_NUMBER = 1;
    private com.TelvoLix.InScene.InScene.Camera camera_;
    public boolean hasCamera() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the empty Camera when absent; use hasCamera to tell it from a present empty one.
     */
    public com.TelvoLix.InScene.InScene.Camera getCamera() {
      return camera_;
    }
    public com.TelvoLix.InScene.InScene.CameraOrBuilder getCameraOrBuilder() {
      return camera_;
    }

    private void initFields() {
      camera_ = com.TelvoLix.InScene.InScene.Camera.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No required fields anywhere in the nesting, so the check always stores 1.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Memoizes sizes down the nesting before the length prefixes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, camera_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example, if the camera holds only a target with x set, the camera is 11 bytes, so
        // this field costs 1 + 1 + 11 = 13 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, camera_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.TelvoLix.InScene.InScene.SceneUpdate prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder is a mutable copy and never changes this message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code InScene.SceneUpdate}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        com.TelvoLix.InScene.InScene.SceneUpdateOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_SceneUpdate_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_SceneUpdate_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.TelvoLix.InScene.InScene.SceneUpdate.class, com.TelvoLix.InScene.InScene.SceneUpdate.Builder.class);
      }

      // Construct using com.TelvoLix.InScene.InScene.SceneUpdate.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library flag is set, the camera field builder is created eagerly; otherwise it is
       * created on first demand.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getCameraFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets the camera through whichever holder is active, then clears its bit; super.clear()
       * drops unknown fields.
       */
      public Builder clear() {
        super.clear();
        if (cameraBuilder_ == null) {
          camera_ = com.TelvoLix.InScene.InScene.Camera.getDefaultInstance();
        } else {
          cameraBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_SceneUpdate_descriptor;
      }

      public com.TelvoLix.InScene.InScene.SceneUpdate getDefaultInstanceForType() {
        return com.TelvoLix.InScene.InScene.SceneUpdate.getDefaultInstance();
      }

      public com.TelvoLix.InScene.InScene.SceneUpdate build() {
        com.TelvoLix.InScene.InScene.SceneUpdate result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * The camera comes from the plain field or from building the field builder, depending on
       * which holder is active.
       */
      public com.TelvoLix.InScene.InScene.SceneUpdate buildPartial() {
        com.TelvoLix.InScene.InScene.SceneUpdate result = new com.TelvoLix.InScene.InScene.SceneUpdate(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (cameraBuilder_ == null) {
          result.camera_ = camera_;
        } else {
          result.camera_ = cameraBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.TelvoLix.InScene.InScene.SceneUpdate) {
          return mergeFrom((com.TelvoLix.InScene.InScene.SceneUpdate)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * A present camera in other is merged deeply via mergeCamera, not copied over this builder's
       * camera.
       */
      public Builder mergeFrom(com.TelvoLix.InScene.InScene.SceneUpdate other) {
        if (other == com.TelvoLix.InScene.InScene.SceneUpdate.getDefaultInstance()) return this;
        if (other.hasCamera()) {
          mergeCamera(other.getCamera());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a complete SceneUpdate and merges it into this builder.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.TelvoLix.InScene.InScene.SceneUpdate parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Whatever was parsed before the error is merged in the finally block before the
          // exception continues.
          parsedMessage = (com.TelvoLix.InScene.InScene.SceneUpdate) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      /**
       * Holds camera while no field builder exists, and becomes null once cameraBuilder_ takes
       * over.
       */
      private com.TelvoLix.InScene.InScene.Camera camera_ = com.TelvoLix.InScene.InScene.Camera.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Camera, com.TelvoLix.InScene.InScene.Camera.Builder, com.TelvoLix.InScene.InScene.CameraOrBuilder> cameraBuilder_;
      public boolean hasCamera() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.TelvoLix.InScene.InScene.Camera getCamera() {
        if (cameraBuilder_ == null) {
          return camera_;
        } else {
          return cameraBuilder_.getMessage();
        }
      }
      /**
       * Replaces camera and marks it present; without a field builder, a null value throws
       * NullPointerException.
       */
      public Builder setCamera(com.TelvoLix.InScene.InScene.Camera value) {
        if (cameraBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          camera_ = value;
          onChanged();
        } else {
          cameraBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Builds the given Camera builder immediately; later edits to it are not picked up.
       */
      public Builder setCamera(
          com.TelvoLix.InScene.InScene.Camera.Builder builderForValue) {
        if (cameraBuilder_ == null) {
          camera_ = builderForValue.build();
          onChanged();
        } else {
          cameraBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * With a present, non-default camera, merges field by field through Camera's mergeFrom,
       * which merges its vectors in turn. For example, camera {target {x:1}} merged with {target
       * {y:2}, up {z:1}} gives {target {x:1,y:2}, up {z:1}}.
       */
      public Builder mergeCamera(com.TelvoLix.InScene.InScene.Camera value) {
        if (cameraBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              camera_ != com.TelvoLix.InScene.InScene.Camera.getDefaultInstance()) {
            camera_ =
              com.TelvoLix.InScene.InScene.Camera.newBuilder(camera_).mergeFrom(value).buildPartial();
          } else {
            camera_ = value;
          }
          onChanged();
        } else {
          cameraBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Resets camera to the empty Camera and clears the bit, keeping an existing field builder
       * attached.
       */
      public Builder clearCamera() {
        if (cameraBuilder_ == null) {
          camera_ = com.TelvoLix.InScene.InScene.Camera.getDefaultInstance();
          onChanged();
        } else {
          cameraBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * Marks camera present and returns a live builder. Its own getTargetBuilder and similar
       * methods give live access down to the vectors.
       */
      public com.TelvoLix.InScene.InScene.Camera.Builder getCameraBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getCameraFieldBuilder().getBuilder();
      }
      public com.TelvoLix.InScene.InScene.CameraOrBuilder getCameraOrBuilder() {
        if (cameraBuilder_ != null) {
          return cameraBuilder_.getMessageOrBuilder();
        } else {
          return camera_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Camera, com.TelvoLix.InScene.InScene.Camera.Builder, com.TelvoLix.InScene.InScene.CameraOrBuilder>
          getCameraFieldBuilder() {
        // Moves the current camera into a new field builder whose parent is this builder, so
        // nested edits mark this builder changed.
        if (cameraBuilder_ == null) {
          cameraBuilder_ = new com.google.protobuf.SingleFieldBuilder<com.TelvoLix.InScene.InScene.Camera, com.TelvoLix.InScene.InScene.Camera.Builder, com.TelvoLix.InScene.InScene.CameraOrBuilder>(
                  getCamera(),
                  getParentForChildren(),
                  isClean());
          camera_ = null;
        }
        return cameraBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:InScene.SceneUpdate)
    }

    static {
      // The default update's camera points at Camera's default instance.
      defaultInstance = new SceneUpdate(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:InScene.SceneUpdate)
  }

  /**
   * Read-side view of ObjectUpdate and its Builder: a presence-tracked flag plus two vector
   * fields.
   */
  public interface ObjectUpdateOrBuilder extends
      com.google.protobuf.MessageOrBuilder {

    /** <code>optional bool visible = 1;</code> */
    boolean hasVisible();
    /** <code>optional bool visible = 1;</code> */
    boolean getVisible();

    /** <code>optional .InScene.Vec4 position = 2;</code> */
    boolean hasPosition();
    /** <code>optional .InScene.Vec4 position = 2;</code> */
    com.TelvoLix.InScene.InScene.Vec4 getPosition();
    /** <code>optional .InScene.Vec4 position = 2;</code> */
    com.TelvoLix.InScene.InScene.Vec4OrBuilder getPositionOrBuilder();

    /** <code>optional .InScene.Vec4 rotation = 3;</code> */
    boolean hasRotation();
    /** <code>optional .InScene.Vec4 rotation = 3;</code> */
    com.TelvoLix.InScene.InScene.Vec4 getRotation();
    /** <code>optional .InScene.Vec4 rotation = 3;</code> */
    com.TelvoLix.InScene.InScene.Vec4OrBuilder getRotationOrBuilder();
  }
  /**
   * Protobuf type {@code InScene.ObjectUpdate}
   */
  public static final class ObjectUpdate extends
      com.google.protobuf.GeneratedMessage implements
      ObjectUpdateOrBuilder {
    // Use ObjectUpdate.newBuilder() to construct.
    private ObjectUpdate(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance built in the static block.
     */
    private ObjectUpdate(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final ObjectUpdate defaultInstance;
    public static ObjectUpdate getDefaultInstance() {
      return defaultInstance;
    }

    public ObjectUpdate getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private ObjectUpdate(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Starts with visible false and both vectors at the empty Vec4, all bits clear.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0, a varint. readBool treats any nonzero varint as
            // true, and a repeated flag keeps the last value.
            case 8: {
              bitField0_ |= 0x00000001;
              visible_ = input.readBool();
              break;
            }
            // Tag 18 is field 2, a length-delimited Vec4; a repeated position merges into the
            // earlier one.
            case 18: {
              com.TelvoLix.InScene.InScene.Vec4.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = position_.toBuilder();
              }
              position_ = input.readMessage(com.TelvoLix.InScene.InScene.Vec4.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(position_);
                position_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26 is field 3; like position, a repeated rotation merges into the earlier
            // occurrence.
            case 26: {
              com.TelvoLix.InScene.InScene.Vec4.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = rotation_.toBuilder();
              }
              rotation_ = input.readMessage(com.TelvoLix.InScene.InScene.Vec4.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(rotation_);
                rotation_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial ObjectUpdate holds whatever fields preceded the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Filled by the outer static block with message type index 3.
      return com.TelvoLix.InScene.InScene.internal_static_InScene_ObjectUpdate_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.TelvoLix.InScene.InScene.internal_static_InScene_ObjectUpdate_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.TelvoLix.InScene.InScene.ObjectUpdate.class, com.TelvoLix.InScene.InScene.ObjectUpdate.Builder.class);
    }

    public static com.google.protobuf.Parser<ObjectUpdate> PARSER =
        new com.google.protobuf.AbstractParser<ObjectUpdate>() {
      public ObjectUpdate parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ObjectUpdate(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ObjectUpdate> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: bit 0 for visible, bit 1 for position, bit 2 for rotation.
     */
    private int bitField0_;
    public static final int VISIBLE_FIELD_NUMBER = 1;
    private boolean visible_;
    public boolean hasVisible() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns false when unset; hasVisible tells an explicit false from a missing flag.
     */
    public boolean getVisible() {
      return visible_;
    }

    public static final int POSITION_FIELD_NUMBER = 2;
    private com.TelvoLix.InScene.InScene.Vec4 position_;
    public boolean hasPosition() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Returns the shared empty Vec4 when absent; hasPosition tells the two cases apart.
     */
    public com.TelvoLix.InScene.InScene.Vec4 getPosition() {
      return position_;
    }
    public com.TelvoLix.InScene.InScene.Vec4OrBuilder getPositionOrBuilder() {
      return position_;
    }

    public static final int ROTATION_FIELD_NUMBER = 3;
    private com.TelvoLix.InScene.InScene.Vec4 rotation_;
    public boolean hasRotation() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.TelvoLix.InScene.InScene.Vec4 getRotation() {
      return rotation_;
    }
    public com.TelvoLix.InScene.InScene.Vec4OrBuilder getRotationOrBuilder() {
      return rotation_;
    }

    private void initFields() {
      visible_ = false;
      position_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
      rotation_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No required fields, so the cached result is always 1.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A present flag is written even when false, because presence, not value, decides.
        output.writeBool(1, visible_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, position_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, rotation_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A present bool costs 2 bytes, one tag byte and one value byte. For example, visible plus
        // a position with x, y and z set (27 bytes) comes to 2 + 1 + 1 + 27 = 31 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(1, visible_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, position_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, rotation_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.TelvoLix.InScene.InScene.ObjectUpdate prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Returns a mutable copy; the message itself stays unchanged.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code InScene.ObjectUpdate}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        com.TelvoLix.InScene.InScene.ObjectUpdateOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_ObjectUpdate_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_ObjectUpdate_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.TelvoLix.InScene.InScene.ObjectUpdate.class, com.TelvoLix.InScene.InScene.ObjectUpdate.Builder.class);
      }

      // Construct using com.TelvoLix.InScene.InScene.ObjectUpdate.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Only the two Vec4 fields get field builders; visible is a plain boolean.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getPositionFieldBuilder();
          getRotationFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * visible resets to false, and each vector resets through its active holder; all three bits
       * are cleared.
       */
      public Builder clear() {
        super.clear();
        visible_ = false;
        bitField0_ = (bitField0_ & ~0x00000001);
        if (positionBuilder_ == null) {
          position_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
        } else {
          positionBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        if (rotationBuilder_ == null) {
          rotation_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
        } else {
          rotationBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_ObjectUpdate_descriptor;
      }

      public com.TelvoLix.InScene.InScene.ObjectUpdate getDefaultInstanceForType() {
        return com.TelvoLix.InScene.InScene.ObjectUpdate.getDefaultInstance();
      }

      public com.TelvoLix.InScene.InScene.ObjectUpdate build() {
        com.TelvoLix.InScene.InScene.ObjectUpdate result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * The flag is copied directly, and each vector comes from its plain field or from its field
       * builder.
       */
      public com.TelvoLix.InScene.InScene.ObjectUpdate buildPartial() {
        com.TelvoLix.InScene.InScene.ObjectUpdate result = new com.TelvoLix.InScene.InScene.ObjectUpdate(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.visible_ = visible_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        if (positionBuilder_ == null) {
          result.position_ = position_;
        } else {
          result.position_ = positionBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        if (rotationBuilder_ == null) {
          result.rotation_ = rotation_;
        } else {
          result.rotation_ = rotationBuilder_.build();
        }
        // Only the presence bits set on the builder at this moment carry over to the result.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.TelvoLix.InScene.InScene.ObjectUpdate) {
          return mergeFrom((com.TelvoLix.InScene.InScene.ObjectUpdate)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * The flag overwrites the builder's value, while both vectors merge field by field. For
       * example, position {x:1} merged with other position {y:2} gives {x:1,y:2}.
       */
      public Builder mergeFrom(com.TelvoLix.InScene.InScene.ObjectUpdate other) {
        if (other == com.TelvoLix.InScene.InScene.ObjectUpdate.getDefaultInstance()) return this;
        if (other.hasVisible()) {
          setVisible(other.getVisible());
        }
        if (other.hasPosition()) {
          mergePosition(other.getPosition());
        }
        if (other.hasRotation()) {
          mergeRotation(other.getRotation());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a complete ObjectUpdate and merges it in, leaving fields the input omits as they
       * were.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.TelvoLix.InScene.InScene.ObjectUpdate parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Partial results are merged by the finally block, then the parse error propagates.
          parsedMessage = (com.TelvoLix.InScene.InScene.ObjectUpdate) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private boolean visible_ ;
      public boolean hasVisible() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public boolean getVisible() {
        return visible_;
      }
      /**
       * Marks visible present even for false, so an explicit false is written.
       */
      public Builder setVisible(boolean value) {
        bitField0_ |= 0x00000001;
        visible_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit and resets the value to false, matching an unset field.
       */
      public Builder clearVisible() {
        bitField0_ = (bitField0_ & ~0x00000001);
        visible_ = false;
        onChanged();
        return this;
      }

      /**
       * Holds position until getPositionFieldBuilder moves it into positionBuilder_ and sets this
       * to null.
       */
      private com.TelvoLix.InScene.InScene.Vec4 position_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder> positionBuilder_;
      public boolean hasPosition() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.TelvoLix.InScene.InScene.Vec4 getPosition() {
        if (positionBuilder_ == null) {
          return position_;
        } else {
          return positionBuilder_.getMessage();
        }
      }
      /**
       * Replaces position and marks it present; without a field builder, a null value throws
       * NullPointerException.
       */
      public Builder setPosition(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (positionBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          position_ = value;
          onChanged();
        } else {
          positionBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * The given builder is built now, so its later changes are not reflected here.
       */
      public Builder setPosition(
          com.TelvoLix.InScene.InScene.Vec4.Builder builderForValue) {
        if (positionBuilder_ == null) {
          position_ = builderForValue.build();
          onChanged();
        } else {
          positionBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Merges into a present, non-default position; otherwise value is stored as it is. For
       * example, {x:1,y:1} merged with {y:3} gives {x:1,y:3}.
       */
      public Builder mergePosition(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (positionBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002) &&
              position_ != com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance()) {
            position_ =
              com.TelvoLix.InScene.InScene.Vec4.newBuilder(position_).mergeFrom(value).buildPartial();
          } else {
            position_ = value;
          }
          onChanged();
        } else {
          positionBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Resets position to the empty Vec4 and clears bit 1, keeping any field builder attached.
       */
      public Builder clearPosition() {
        if (positionBuilder_ == null) {
          position_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
          onChanged();
        } else {
          positionBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      /**
       * Sets the presence bit before returning the live builder, so an untouched position is still
       * written as an empty message.
       */
      public com.TelvoLix.InScene.InScene.Vec4.Builder getPositionBuilder() {
        bitField0_ |= 0x00000002;
        onChanged();
        return getPositionFieldBuilder().getBuilder();
      }
      public com.TelvoLix.InScene.InScene.Vec4OrBuilder getPositionOrBuilder() {
        if (positionBuilder_ != null) {
          return positionBuilder_.getMessageOrBuilder();
        } else {
          return position_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>
          getPositionFieldBuilder() {
        // After this runs, position_ is null and all access goes through positionBuilder_.
        if (positionBuilder_ == null) {
          positionBuilder_ = new com.google.protobuf.SingleFieldBuilder<com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>(
                  getPosition(),
                  getParentForChildren(),
                  isClean());
          position_ = null;
        }
        return positionBuilder_;
      }

      /**
       * Holds rotation under the same two-state scheme as position, using bit 2.
       */
      private com.TelvoLix.InScene.InScene.Vec4 rotation_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder> rotationBuilder_;
      public boolean hasRotation() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public com.TelvoLix.InScene.InScene.Vec4 getRotation() {
        if (rotationBuilder_ == null) {
          return rotation_;
        } else {
          return rotationBuilder_.getMessage();
        }
      }
      /**
       * Replaces rotation and marks it present; without a field builder, a null value throws
       * NullPointerException.
       */
      public Builder setRotation(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (rotationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          rotation_ = value;
          onChanged();
        } else {
          rotationBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * The given builder is built immediately; changes made to it afterwards are not copied.
       */
      public Builder setRotation(
          com.TelvoLix.InScene.InScene.Vec4.Builder builderForValue) {
        if (rotationBuilder_ == null) {
          rotation_ = builderForValue.build();
          onChanged();
        } else {
          rotationBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * A present, non-default rotation is merged field by field, and otherwise value replaces it;
       * bit 2 ends up set either way.
       */
      public Builder mergeRotation(com.TelvoLix.InScene.InScene.Vec4 value) {
        if (rotationBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              rotation_ != com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance()) {
            rotation_ =
              com.TelvoLix.InScene.InScene.Vec4.newBuilder(rotation_).mergeFrom(value).buildPartial();
          } else {
            rotation_ = value;
          }
          onChanged();
        } else {
          rotationBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * Resets rotation to the empty Vec4 and clears bit 2.
       */
      public Builder clearRotation() {
        if (rotationBuilder_ == null) {
          rotation_ = com.TelvoLix.InScene.InScene.Vec4.getDefaultInstance();
          onChanged();
        } else {
          rotationBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      /**
       * Marks rotation present and returns a builder whose edits appear in the next build.
       */
      public com.TelvoLix.InScene.InScene.Vec4.Builder getRotationBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getRotationFieldBuilder().getBuilder();
      }
      public com.TelvoLix.InScene.InScene.Vec4OrBuilder getRotationOrBuilder() {
        if (rotationBuilder_ != null) {
          return rotationBuilder_.getMessageOrBuilder();
        } else {
          return rotation_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>
          getRotationFieldBuilder() {
        // Moves the current rotation into a new field builder parented on this builder, then drops
        // the plain reference.
        if (rotationBuilder_ == null) {
          rotationBuilder_ = new com.google.protobuf.SingleFieldBuilder<com.TelvoLix.InScene.InScene.Vec4, com.TelvoLix.InScene.InScene.Vec4.Builder, com.TelvoLix.InScene.InScene.Vec4OrBuilder>(
                  getRotation(),
                  getParentForChildren(),
                  isClean());
          rotation_ = null;
        }
        return rotationBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:InScene.ObjectUpdate)
    }

    static {
      // The default ObjectUpdate has visible false and both vectors pointing at Vec4's default
      // instance.
      defaultInstance = new ObjectUpdate(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:InScene.ObjectUpdate)
  }

  /**
   * Scene declares no fields, so this view adds nothing beyond the library's generic message
   * accessors.
   */
  public interface SceneOrBuilder extends
      com.google.protobuf.MessageOrBuilder {
  }
  /**
   * Protobuf type {@code InScene.Scene}
   */
  public static final class Scene extends
      com.google.protobuf.GeneratedMessage implements
      SceneOrBuilder {
    // Use Scene.newBuilder() to construct.
    private Scene(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance built in the static block.
     */
    private Scene(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final Scene defaultInstance;
    public static Scene getDefaultInstance() {
      return defaultInstance;
    }

    public Scene getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Scene(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          // With no declared fields, every nonzero tag reaches the default branch, so each field
          // in the input is kept as an unknown field and written back unchanged.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Filled by the outer static block with message type index 4.
      return com.TelvoLix.InScene.InScene.internal_static_InScene_Scene_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.TelvoLix.InScene.InScene.internal_static_InScene_Scene_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.TelvoLix.InScene.InScene.Scene.class, com.TelvoLix.InScene.InScene.Scene.Builder.class);
    }

    public static com.google.protobuf.Parser<Scene> PARSER =
        new com.google.protobuf.AbstractParser<Scene>() {
      public Scene parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Scene(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Scene> getParserForType() {
      return PARSER;
    }

    /**
     * Nothing to reset, since Scene has no fields.
     */
    private void initFields() {
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // The output is only the retained unknown fields; a Scene parsed from empty input serializes
      // to zero bytes.
      getSerializedSize();
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // The size is exactly the encoded size of the unknown fields.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.TelvoLix.InScene.InScene.Scene prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code InScene.Scene}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        com.TelvoLix.InScene.InScene.SceneOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_Scene_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_Scene_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.TelvoLix.InScene.InScene.Scene.class, com.TelvoLix.InScene.InScene.Scene.Builder.class);
      }

      // Construct using com.TelvoLix.InScene.InScene.Scene.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * super.clear() removes the retained unknown fields, the only content a Scene builder holds.
       */
      public Builder clear() {
        super.clear();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.TelvoLix.InScene.InScene.internal_static_InScene_Scene_descriptor;
      }

      public com.TelvoLix.InScene.InScene.Scene getDefaultInstanceForType() {
        return com.TelvoLix.InScene.InScene.Scene.getDefaultInstance();
      }

      public com.TelvoLix.InScene.InScene.Scene build() {
        com.TelvoLix.InScene.InScene.Scene result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * There are no fields to copy; the unknown fields pass into the message through its
       * constructor.
       */
      public com.TelvoLix.InScene.InScene.Scene buildPartial() {
        com.TelvoLix.InScene.InScene.Scene result = new com.TelvoLix.InScene.InScene.Scene(this);
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.TelvoLix.InScene.InScene.Scene) {
          return mergeFrom((com.TelvoLix.InScene.InScene.Scene)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merging another Scene only appends its unknown fields to this builder's.
       */
      public Builder mergeFrom(com.TelvoLix.InScene.InScene.Scene other) {
        if (other == com.TelvoLix.InScene.InScene.Scene.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a Scene, which keeps every field as unknown, and merges those fields into this
       * builder.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.TelvoLix.InScene.InScene.Scene parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.TelvoLix.InScene.InScene.Scene) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      // @@protoc_insertion_point(builder_scope:InScene.Scene)
    }

    static {
      defaultInstance = new Scene(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:InScene.Scene)
  }

  /**
   * Descriptor and accessor-table slots, one pair per message type, assigned once in the static
   * block below. The nested classes read them through their getDescriptor and
   * internalGetFieldAccessorTable methods.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InScene_Vec4_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_InScene_Vec4_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InScene_Camera_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_InScene_Camera_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InScene_SceneUpdate_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_InScene_SceneUpdate_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InScene_ObjectUpdate_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_InScene_ObjectUpdate_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InScene_Scene_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_InScene_Scene_fieldAccessorTable;

  /**
   * Returns the file descriptor built in the static block; it describes package InScene and its
   * five message types.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;

  /**
   * Builds the description of one field. Every field made here is optional, which matches the
   * classes above having no required-field checks. typeName names the referenced message for
   * message fields and is left unset, by passing null, for scalar fields.
   */
  private static com.google.protobuf.DescriptorProtos.FieldDescriptorProto field(
      String name, int number, com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type type,
      String typeName) {
    com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Builder field =
        com.google.protobuf.DescriptorProtos.FieldDescriptorProto.newBuilder()
            .setName(name)
            .setNumber(number)
            .setLabel(com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL)
            .setType(type);
    if (typeName != null) {
      field.setTypeName(typeName);
    }
    return field.build();
  }

  static {
    // Local aliases that keep the field list below short.
    com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type TYPE_DOUBLE =
        com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_DOUBLE;
    com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type TYPE_BOOL =
        com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_BOOL;
    com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type TYPE_MESSAGE =
        com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_MESSAGE;
    // Message types are added in the order Vec4, Camera, SceneUpdate, ObjectUpdate, Scene; the
    // lookups after the try block depend on that order by index. Each field number here must match
    // the tags the parsing constructors switch on. Type names start with a dot, making them fully
    // qualified within package InScene.
    com.google.protobuf.DescriptorProtos.FileDescriptorProto descriptorProto =
        com.google.protobuf.DescriptorProtos.FileDescriptorProto.newBuilder()
            .setName("InScene.proto")
            .setPackage("InScene")
            .addMessageType(com.google.protobuf.DescriptorProtos.DescriptorProto.newBuilder()
                .setName("Vec4")
                .addField(field("x", 1, TYPE_DOUBLE, null))
                .addField(field("y", 2, TYPE_DOUBLE, null))
                .addField(field("z", 3, TYPE_DOUBLE, null))
                .addField(field("w", 4, TYPE_DOUBLE, null)))
            .addMessageType(com.google.protobuf.DescriptorProtos.DescriptorProto.newBuilder()
                .setName("Camera")
                .addField(field("target", 1, TYPE_MESSAGE, ".InScene.Vec4"))
                .addField(field("up", 2, TYPE_MESSAGE, ".InScene.Vec4"))
                .addField(field("info", 3, TYPE_MESSAGE, ".InScene.Vec4")))
            .addMessageType(com.google.protobuf.DescriptorProtos.DescriptorProto.newBuilder()
                .setName("SceneUpdate")
                .addField(field("camera", 1, TYPE_MESSAGE, ".InScene.Camera")))
            .addMessageType(com.google.protobuf.DescriptorProtos.DescriptorProto.newBuilder()
                .setName("ObjectUpdate")
                .addField(field("visible", 1, TYPE_BOOL, null))
                .addField(field("position", 2, TYPE_MESSAGE, ".InScene.Vec4"))
                .addField(field("rotation", 3, TYPE_MESSAGE, ".InScene.Vec4")))
            .addMessageType(com.google.protobuf.DescriptorProtos.DescriptorProto.newBuilder()
                .setName("Scene"))
            .setOptions(com.google.protobuf.DescriptorProtos.FileOptions.newBuilder()
                .setJavaPackage("com.TelvoLix.InScene")
                .setJavaOuterClassname("InScene"))
            .build();
    try {
      // With no dependency files, the .InScene.Vec4 and .InScene.Camera references must resolve
      // within this file alone, and the whole file is validated here.
      descriptor = com.google.protobuf.Descriptors.FileDescriptor.buildFrom(
          descriptorProto, new com.google.protobuf.Descriptors.FileDescriptor[] {});
    } catch (com.google.protobuf.Descriptors.DescriptorValidationException e) {
      // Thrown from a static initializer, this surfaces as ExceptionInInitializerError, and the
      // class is unusable afterwards.
      throw new RuntimeException("Failed to build the InScene.proto descriptor.", e);
    }
    // Index 0 is Vec4, matching the first addMessageType call above.
    internal_static_InScene_Vec4_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // These names are the camel-case forms the accessor table uses to find methods such as getX,
    // hasX and setX by reflection, and they must follow the descriptor's field order.
    internal_static_InScene_Vec4_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_InScene_Vec4_descriptor,
        new java.lang.String[] { "X", "Y", "Z", "W", });
    // Index 1 is Camera, the second message type added.
    internal_static_InScene_Camera_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Target, Up and Info map to getTarget, hasTarget and the related builder methods, in
    // field-number order.
    internal_static_InScene_Camera_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_InScene_Camera_descriptor,
        new java.lang.String[] { "Target", "Up", "Info", });
    // Index 2 is SceneUpdate.
    internal_static_InScene_SceneUpdate_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_InScene_SceneUpdate_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_InScene_SceneUpdate_descriptor,
        new java.lang.String[] { "Camera", });
    // Index 3 is ObjectUpdate.
    internal_static_InScene_ObjectUpdate_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Visible maps to the boolean accessors; Position and Rotation map to the vector accessors.
    internal_static_InScene_ObjectUpdate_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_InScene_ObjectUpdate_descriptor,
        new java.lang.String[] { "Visible", "Position", "Rotation", });
    // Index 4 is Scene, the last message type added.
    internal_static_InScene_Scene_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // The name array is empty because Scene declares no fields.
    internal_static_InScene_Scene_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_InScene_Scene_descriptor,
        new java.lang.String[] { });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
