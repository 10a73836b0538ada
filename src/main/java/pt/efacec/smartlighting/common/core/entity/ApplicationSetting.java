/*
 * JPA entity for one named setting in APPLICATION_SETTING, with a required, unique name of up to
 * 100 characters and an optional value of up to 256. A string id of up to 36 characters identifies
 * the row, and copy duplicates only the name and the value.
 */
package pt.efacec.smartlighting.common.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "APPLICATION_SETTING")
public class ApplicationSetting extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "APPLICATION_SETTINGUID", length = 36)
	private String id;

	/**
	 * JPA checks and increments this on each update, so writing an instance that holds a stale
	 * version fails.
	 */
	@Version
	@Column
	private Integer version;

	@Column(name = "NAME", length = 100, nullable = false, unique = true)
	protected String name;

	@Column(name = "VALUE", length = 256)
	protected String value;


	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public ApplicationSetting() {
	}

	public ApplicationSetting(ApplicationSetting original) {
		copy(original);
	}

	/**
	 * Id and version stay unset, so a copy has no identity of its own; a null original changes
	 * nothing.
	 */
	public void copy(ApplicationSetting original) {
		if (original == null) {
			return;
		}
		this.name = original.getName();
		this.value = original.getValue();
	}


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", name: ");
		sb.append(this.name);
		sb.append(", value: ");
		sb.append(this.value);
		sb.append("}");
		return sb.toString();
	}

}
