/*
 * Bundles the choices made for one PJP entry into a holder that cannot change after it is built.
 * All five references are set once in the constructor and read back through getters.
 */
package model;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SolnoToDTO;

import java.util.List;

import entity.MarketItem;
import entity.ProjectItem;
import entity.ScheduleOptionDTO;

/**
 * A PJP entry of a work schedule being added: the market (or only its level), the station type,
 * the distributors and the projects.
 */
public class PjpRequest {
    private final SolnoToDTO solnoTo;
    private final MarketItem market;
    private final ScheduleOptionDTO stationType;
    private final List<DistributorDTO> distributors;
    private final List<ProjectItem> projects;

    /**
     * No argument is checked, so nulls are stored and returned as they are. The two lists are kept
     * as given, not copied, so later changes the caller makes to them show through the getters.
     */
    public PjpRequest(SolnoToDTO solnoTo, MarketItem market, ScheduleOptionDTO stationType,
                      List<DistributorDTO> distributors, List<ProjectItem> projects) {
        this.solnoTo = solnoTo;
        this.market = market;
        this.stationType = stationType;
        this.distributors = distributors;
        this.projects = projects;
    }

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }

    public MarketItem getMarket() {
        return market;
    }

    public ScheduleOptionDTO getStationType() {
        return stationType;
    }

    /**
     * Returns the caller's original list, so edits made through it also reach whoever built this
     * request.
     */
    public List<DistributorDTO> getDistributors() {
        return distributors;
    }

    public List<ProjectItem> getProjects() {
        return projects;
    }
}
