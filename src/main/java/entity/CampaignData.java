/*
 * A Room row in campaign_data with a server-given id, a name and a type string. It is Serializable
 * so instances can be put in Bundles or Intents.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "campaign_data")
public class CampaignData implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
