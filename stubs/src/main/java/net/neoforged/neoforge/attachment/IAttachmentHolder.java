// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

/** Something that carries data attachments (entities, levels). */
public interface IAttachmentHolder {

	boolean hasData(AttachmentType<?> type);

	/** The value, created from the type's default on first access. */
	<T> T getData(AttachmentType<T> type);

	<T> T setData(AttachmentType<T> type, T data);

	default <T> T getData(Supplier<AttachmentType<T>> type) {
		return getData(type.get());
	}

	default <T> T setData(Supplier<AttachmentType<T>> type, T data) {
		return setData(type.get(), data);
	}

}
