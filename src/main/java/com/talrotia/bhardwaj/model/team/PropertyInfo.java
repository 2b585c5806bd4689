package com.talrotia.bhardwaj.model.team;

import lombok.Getter;
import lombok.Setter;

/**
 * The parts of a team member's mail subject "Find &lt;type&gt; for &lt;rent/purchase&gt; in
 * &lt;location&gt;"; all null when the subject does not match.
 */
@Getter
@Setter
public class PropertyInfo {
    /**
     * All three stay null unless the subject matches the expected pattern.
     */
    private String propertyType;
    private String lookingFor;
    private String location;
}
