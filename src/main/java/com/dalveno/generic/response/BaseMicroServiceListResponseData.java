package com.dalveno.generic.response;

import java.util.List;

/**
 * One page of a list: its rows and where it stands among the pages.
 */
public class BaseMicroServiceListResponseData<T> {
    private List<T> content;
    private Page page;

    public List<T> getContent() {
        return content;
    }

    public Page getPage() {
        return page;
    }

    /**
     * number counts the pages delivered so far (1 for the first); more follow while it is below
     * totalPages.
     */
    public static class Page {
        private int number;
        private int size;
        private int totalPages;
        private long totalElements;

        public int getNumber() {
            return number;
        }

        public int getSize() {
            return size;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public long getTotalElements() {
            return totalElements;
        }
    }
}
