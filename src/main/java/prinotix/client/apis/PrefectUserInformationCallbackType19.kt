package prinotix.client.apis
