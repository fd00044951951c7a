// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Keeps data attachments in a map. Entities and levels extend it (or hold one and delegate).
 * Also saves the serializable attachments to a tag and copies them to a new entity.
 */
public class AttachmentHolder implements IAttachmentHolder {
	public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";

	private Map<AttachmentType<?>, Object> attachments;

	/** The holder given to default value factories. */
	protected IAttachmentHolder getExposedHolder() {
		return this;
	}

	private Map<AttachmentType<?>, Object> map() {
		if (attachments == null)
			attachments = new IdentityHashMap<>(4);
		return attachments;
	}

	@Override
	public boolean hasAttachments() {
		return attachments != null && !attachments.isEmpty();
	}

	@Override
	public boolean hasData(AttachmentType<?> type) {
		return attachments != null && attachments.containsKey(type);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getData(AttachmentType<T> type) {
		T value = (T) map().get(type);
		if (value == null) {
			value = type.createDefault(getExposedHolder());
			map().put(type, value);
		}
		return value;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T setData(AttachmentType<T> type, T data) {
		if (data == null)
			throw new NullPointerException("Attachment data may not be null");
		return (T) map().put(type, data);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T removeData(AttachmentType<T> type) {
		return attachments == null ? null : (T) attachments.remove(type);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Optional<T> getExistingData(AttachmentType<T> type) {
		return attachments == null ? Optional.empty() : Optional.ofNullable((T) attachments.get(type));
	}

	/** Saves the serializable attachments (keyed by their registry id), or null when there are none. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
		if (attachments == null)
			return null;
		CompoundTag tag = null;
		for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) {
			AttachmentType type = e.getKey();
			if (!type.isSerializable())
				continue;
			ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
			if (id == null)
				continue;
			Tag saved = type.write(e.getValue(), provider);
			if (saved != null) {
				if (tag == null)
					tag = new CompoundTag();
				tag.put(id.toString(), saved);
			}
		}
		return tag;
	}

	/** Reads attachments written by serializeAttachments. */
	public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
		for (String key : tag.getAllKeys()) {
			ResourceLocation id = ResourceLocation.tryParse(key);
			AttachmentType<?> type = id == null ? null : NeoForgeRegistries.ATTACHMENT_TYPES.get(id);
			if (type != null && type.isSerializable())
				readInto(type, tag.get(key), provider);
		}
	}

	private <T> void readInto(AttachmentType<T> type, Tag saved, HolderLookup.Provider provider) {
		map().put(type, type.read(getExposedHolder(), saved, provider));
	}

	/** Copies the serializable attachments of one holder to another (all of them, or on death only copyOnDeath ones). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void copyAttachments(HolderLookup.Provider provider, AttachmentHolder from, AttachmentHolder to, boolean death) {
		if (from.attachments == null)
			return;
		for (Map.Entry<AttachmentType<?>, Object> e : from.attachments.entrySet()) {
			AttachmentType type = e.getKey();
			if (!type.isSerializable() || (death && !type.copyOnDeath()))
				continue;
			Tag saved = type.write(e.getValue(), provider);
			if (saved != null)
				to.map().put(type, type.read(to.getExposedHolder(), saved, provider));
		}
	}
}
